/*
 * Runs the heartbeat after a real-name login and checks beats reaching the server, a logout with
 * the anti-addiction notice once minors have no play time, and the interval rising to 30 seconds
 * after a failed beat. The interval is read by reflection, and waitFor polls while draining the
 * main looper.
 */
package com.dramevex.gamesdk.login.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dramevex.gamesdk.data.config.ConfigInfo;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import start.Hosted;

public class HeartBeatServiceTest extends Hosted {

    @Test
    public void verifiedUserBeatsAndA412LogsOutWithTheAntiAddictionNotice() throws Exception {
        // A one-second interval keeps beats within waitFor's reach.
        ConfigInfo.getConfigInfo().setActionsInterval(1);
        login("13800000000");
        verify("11010120150307123X");
        host.tap("heros_realname_activity_confirm_btn");
        waitFor(() -> host.server.received("/api/behavior/beat").size() > 0);
        assertEquals("10001", host.server.received("/api/behavior/beat").get(0).params.get("uid"));

        // From here the server gives minors no play time, so a following beat's answer logs the
        // user out.
        host.server.minorPlaySeconds = 0;
        waitFor(() -> host.dialog() != null);
        assertEquals("", unity("onLogoutSuccess"));
        assertEquals(View.VISIBLE, host.view("heros_antitip_dialog_confirm_btn").getVisibility());
    }

    @Test
    public void failedBeatCoolsDownToThirtySeconds() throws Exception {
        ConfigInfo.getConfigInfo().setActionsInterval(1);
        login("13800000000");
        verify("110101199003071233");
        host.tap("heros_realname_activity_confirm_btn");
        waitFor(() -> host.server.received("/api/behavior/beat").size() > 0);
        assertEquals(1, interval());

        String port = System.getProperty("http.proxyPort");
        // Port 1 as the proxy makes the next beat's request fail; the original port is restored
        // once the interval has changed.
        System.setProperty("http.proxyPort", "1");
        waitFor(() -> interval() == 30);
        System.setProperty("http.proxyPort", port);
        assertEquals(30, interval());
    }

    private static int interval() {
        try {
            Field field = HeartBeatService.class.getDeclaredField("intervalTime");
            field.setAccessible(true);
            // The field is static, so it is read with a null instance.
            return field.getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 100 rounds of 100 ms, about ten seconds, leaving the following
        // assertion to report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
