package com.pelmerel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.dramevex.gamesdk.login.dialog.AgreementDialog;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import server.SdkServer;
import start.Hosted;

public class StartTest extends Hosted {

    @Test
    public void startShowsAgreementAndSplashAndReportsInit() throws Exception {
        assertTrue(host.dialog() instanceof AgreementDialog);
        // A link in the agreement that no app opens is ignored.
        WebView page = (WebView) host.view("heros_tv_user");
        // checkActivities(true) makes Robolectric fail any start of an activity nothing resolves,
        // so the dialog staying up shows that failure is absorbed.
        shadowOf(host.app).checkActivities(true);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "nosuchapp://open");
        assertTrue(host.dialog() instanceof AgreementDialog);
        SdkServer.Request init = host.server.received("/api/switch/conf").get(0);
        assertEquals("10002", init.headers.get("App-id"));
        assertTrue(init.signed);
        assertEquals(1, host.server.received("/api/data/game/active").size());
        ViewGroup player = (ViewGroup) ((ViewGroup) host.game().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(player instanceof UnityPlayer);
        assertEquals(2, player.getChildCount());

        // The init status reaches Unity as a message, not a return value, so it is read with
        // unity().
        host.command("GetSDKInitStatus");
        assertEquals("{\"bSdkInit\":1}", unity("onGetSDKInitStatus"));
        host.command("HideSplash");
        assertEquals(0, player.getChildCount());
    }
}
