/*
 * Tests HeroSDK.init against the fake SdkServer: repeated init calls with a debug flag, and a
 * config asset read through the calling activity's own AssetManager. Each test counts the
 * /api/switch/conf requests recorded after host.settle() and reads the headers of the second one.
 */
package com.dramevex.gamesdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.AssetManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.SdkServer;
import start.Hosted;

public class HeroSDKTest extends Hosted {

    @Test
    public void initWithDebugFlagTakesEffectOnceAndSendsTheVersion() throws Exception {
        HeroSDK.init(host.game(), "20001", true);
        HeroSDK.init(host.game(), "20002", false);
        host.settle();
        List<SdkServer.Request> inits = host.server.received("/api/switch/conf");
        // Two init calls here give the same count as the single call in the next test, so only the
        // first init of a test sends a request, and it carries app id 20001.
        assertEquals(2, inits.size());
        assertEquals("20001", inits.get(1).headers.get("App-id"));
        assertEquals("1.0.0", HeroSDK.getVersion());
        assertEquals(HeroSDK.getVersion(), inits.get(1).params.get("sdk_version"));
        assertEquals(1, host.server.received("/api/data/game/active").size()); // activated once
    }

    @Test
    public void configWithAnEmptyWeChatIdLeavesThePreviousValues() throws Exception {
        File apk = new File(host.app.getCacheDir(), "config.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/herosdkconfig.json"));
            // The config sets a new channel id but an empty wx_appid, so init must keep the
            // earlier values: Channel-id stays 10001, not 99999.
            zip.write("{\"channel_id\":\"99999\",\"wx_appid\":\"\",\"actions_interval\":5,\"event\":0}".getBytes(StandardCharsets.UTF_8));
        }
        // The static field is filled before the activity is built, since the activity's
        // getAssets() returns it.
        OtherAssetsActivity.assets = new AssetManager();
        OtherAssetsActivity.assets.addAssetPath(apk.getPath());

        HeroSDK.init(Robolectric.buildActivity(OtherAssetsActivity.class).create().get(), "10002");
        host.settle();
        List<SdkServer.Request> inits = host.server.received("/api/switch/conf");
        assertEquals(2, inits.size());
        assertEquals("10001", inits.get(1).headers.get("Channel-id"));
    }

    /** An activity whose package assets hold another herosdkconfig.json. */
    public static class OtherAssetsActivity extends Activity {
        /**
         * Static so the test can set it before Robolectric constructs the activity.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }
}
