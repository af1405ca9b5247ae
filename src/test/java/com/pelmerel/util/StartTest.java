package com.pelmerel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dramevex.gamesdk.login.dialog.AgreementDialog;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import server.SdkServer;
import start.Hosted;

public class StartTest extends Hosted {

    @Test
    public void startShowsAgreementAndSplashAndReportsInit() throws Exception {
        assertTrue(host.dialog() instanceof AgreementDialog);
        SdkServer.Request init = host.server.received("/api/switch/conf").get(0);
        assertEquals("10002", init.headers.get("App-id"));
        assertTrue(init.signed);
        assertEquals(1, host.server.received("/api/data/game/active").size());
        ViewGroup player = (ViewGroup) ((ViewGroup) host.game().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(player instanceof UnityPlayer);
        assertEquals(2, player.getChildCount());

        host.command("GetSDKInitStatus");
        assertEquals("{\"bSdkInit\":1}", unity("onGetSDKInitStatus"));
        host.command("HideSplash");
        assertEquals(0, player.getChildCount());
    }
}
