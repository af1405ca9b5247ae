/*
 * Checks the game activity's methods for Unity by calling them by name through host.command, on an
 * app that Hosted launches fresh from the manifest for each test. Each command returns the
 * method's value as text and settles the looper before returning, so toasts, "Unity" log lines,
 * listener calls and splash views can be checked right after it. Robolectric's shadows record the
 * toasts and logs, and Config qualifiers set the screen size.
 */
package com.pelmerel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelmerel.t4.p5.main.IActivityListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import start.Hosted;

public class GameShellTest extends Hosted {

    private final long beforeLaunch = System.currentTimeMillis();

    @Test
    public void metaDataComesFromTheManifest() throws Exception {
        assertEquals("official", host.command("GetMetaData channel_name"));
        // The int meta-data comes back as decimal text, because command turns any return value
        // into a String.
        assertEquals("438", host.command("GetMetaDataInt obb_version"));
    }

    @Test
    public void debugToastsLogAndSmallQueries() throws Exception {
        // Only the toast sent while debug is on may show, so exactly one toast is counted and its
        // text is "shown".
        host.command("SetDebug true");
        host.command("ShowToast shown");
        host.command("SetDebug false");
        host.command("ShowToast hidden");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("shown", ShadowToast.getTextOfLatestToast());

        // On this test screen both notch sizes come back as 0.
        assertEquals("{\"notchfitHeight\":0,\"notchfitWidth\":0}", host.command("GetNotchHeight"));
        long start = Long.parseLong(host.command("GetSystemStartTimeMilli"));
        assertTrue(start >= beforeLaunch && start <= System.currentTimeMillis());

        String obb = host.app.getObbDir().getPath();
        assertEquals(obb, host.command("GetObbPath"));
        File file = new File(host.app.getFilesDir(), "present");
        assertTrue(file.createNewFile());
        assertEquals("true", host.command("CheckFileExit " + file));
        assertEquals("false", host.command("CheckFileExit " + file + ".missing"));

        // Clearing the log first makes the four "Unity" lines read below exactly those of these
        // calls; the "1" variants write their answers to the log in the formats expected below.
        ShadowLog.clear();
        host.command("print hello");
        host.command("GetObbPath1");
        host.command("CheckFileExit1 " + file);
        host.command("CheckFileExit1 " + file + ".missing");
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            logged.add(item.msg);
        }
        assertEquals(List.of("hello", "============ GetObbPath : " + obb, "==== CheckExit true", "==== CheckExit false"), logged);
    }

    @Test
    public void activityListenersGetEachResultAndClipboardIsRead() throws Exception {
        List<String> got = new ArrayList<>();
        IActivityListener first = (request, result, data) -> got.add("first " + request + " " + result + " " + data.getStringExtra("k"));
        IActivityListener second = (request, result, data) -> got.add("second " + request + " " + result + " " + data.getStringExtra("k"));
        host.game().addActivityListener(first);
        host.game().addActivityListener(second);
        // Both listeners hear request 7; once first is removed only second hears request 8.
        // RESULT_OK is -1 and RESULT_CANCELED is 0, hence those numbers in the expected strings.
        host.game().onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("k", "a"));
        host.game().removeActivityListener(first);
        host.game().onActivityResult(8, Activity.RESULT_CANCELED, new Intent().putExtra("k", "b"));
        assertEquals(List.of("first 7 -1 a", "second 7 -1 a", "second 8 0 b"), got);

        assertEquals("", host.command("systemCopyBuffer")); // nothing copied yet
        host.command("copy copied text");
        assertEquals("copied text", host.command("systemCopyBuffer"));
    }

    @Test
    @Config(qualifiers = "w2400dp-h1080dp")
    public void splashFitsTheDesignSizeCenteredOnTheScreen() throws Exception {
        assertSplash(896.5f, 0f, 607, 1080);
        host.command("HideSplash");
        // Turned to 1080 by 2400 before ShowSplash, the splash fills the width at 1920 high, so y
        // = (2400 − 1920) / 2 = 240.
        RuntimeEnvironment.setQualifiers("w1080dp-h2400dp");
        host.command("ShowSplash");
        assertSplash(0f, 240f, 1080, 1920);
    }

    private void assertSplash(float x, float y, int width, int height) {
        // The content view's first child is the player; the splash is looked for as its second
        // child, at index 1.
        ViewGroup player = (ViewGroup) ((ViewGroup) host.game().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, player.getChildCount());
        View splash = player.getChildAt(1);
        assertEquals(x, splash.getX(), 0f);
        assertEquals(y, splash.getY(), 0f);
        assertEquals(width, splash.getLayoutParams().width);
        assertEquals(height, splash.getLayoutParams().height);
    }
}
