/*
 * Tests that role data and error events reach the fake SdkServer as signed requests, that the
 * ConfigInfo event switch picks which error types are sent, and that BugReport, the default
 * uncaught-exception handler, uploads a crash before passing it to the handler that was in place
 * earlier. A class-level hook installs that earlier handler, records what it receives and restores
 * the JVM's previous handler afterwards.
 */
package com.dramevex.gamesdk.bidata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dramevex.gamesdk.bidata.event.BugReport;
import com.dramevex.gamesdk.data.config.ConfigInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.SdkServer;
import start.Hosted;

public class EventHandlerTest extends Hosted {

    /**
     * Role JSON with every key the upload needs; the first test later drops ServerName to show
     * that a missing key stops the upload.
     */
    private static final String ROLE = "{\"Vip\":1,\"Power\":2,\"RoleLevel\":3,\"RoleId\":\"r1\","
            + "\"RoleName\":\"Role1\",\"ServerId\":\"s1\",\"ServerName\":\"Server1\"}";

    private static Thread.UncaughtExceptionHandler before;
    /**
     * Static because the handler lambda is installed once per class; only the crash test expects
     * an entry in it.
     */
    private static final List<Object[]> handedOn = new ArrayList<>();

    @BeforeClass
    public static void installEarlierHandler() {
        // Installed before the Application is created, so BugReport keeps it as the earlier one.
        before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(new Object[] {thread, ex}));
    }

    @AfterClass
    public static void restoreHandler() {
        // Puts back the JVM-wide handler so later test classes do not see this one.
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    /** The error types the server received, sorted (each upload goes on its own thread). */
    private List<String> errorTypes() {
        List<String> types = new ArrayList<>();
        for (SdkServer.Request request : host.server.received("/api/log/game/sdk")) {
            assertTrue(request.signed);
            types.add(request.params.get("error_type"));
        }
        // Sorting removes the arbitrary finish order of the threads; duplicates stay, so repeated
        // types can be counted.
        Collections.sort(types);
        return types;
    }

    @Test
    public void roleUploadPostsSignedRoleAndSkipsJsonMissingAKey() throws Exception {
        host.command("SDKUpLoad 1 " + ROLE);
        List<SdkServer.Request> roles = host.server.received("/api/data/game/player");
        assertEquals(1, roles.size());
        SdkServer.Request role = roles.get(0);
        assertTrue(role.signed);
        // type echoes the command's first argument, and numeric fields arrive as text: Vip 1 as
        // vip, RoleLevel 3 as level, Power 2 as power.
        assertEquals("1", role.params.get("type"));
        assertEquals("r1", role.params.get("role_id"));
        assertEquals("Role1", role.params.get("role_name"));
        assertEquals("s1", role.params.get("server_id"));
        assertEquals("Server1", role.params.get("server_name"));
        assertEquals("1", role.params.get("vip"));
        assertEquals("3", role.params.get("level"));
        assertEquals("2", role.params.get("power"));
        // app_id comes from the Host's init, not from the role JSON.
        assertEquals("10002", role.params.get("app_id"));

        host.command("SDKUpLoad 2 " + ROLE.replace(",\"ServerName\":\"Server1\"", ""));
        // The count is still one: JSON missing ServerName is not posted.
        assertEquals(1, host.server.received("/api/data/game/player").size());
    }

    private void uploadAll() {
        EventHandler.uploadException("e");
        EventHandler.uploadHandledException("h");
        EventHandler.uploadRuntime("r");
        EventHandler.uploadLink("/api/x", "l");
        // Settling lets all four uploads finish before errorTypes counts them.
        host.settle();
    }

    @Test
    public void eventsAreSentByTypeAsTheEventSwitchAllows() {
        try {
            // received() keeps earlier requests, so each check is on the cumulative list; switch 1
            // sends all four types.
            ConfigInfo.getConfigInfo().setEvent(1);
            uploadAll();
            assertEquals(Arrays.asList("exception", "handle_exception", "link", "runtime"), errorTypes());
            // Switch 2 adds only a second "exception", so the other three types are sent only
            // under switch 1.
            ConfigInfo.getConfigInfo().setEvent(2);
            uploadAll();
            List<String> plusException = Arrays.asList("exception", "exception", "handle_exception", "link", "runtime");
            assertEquals(plusException, errorTypes());
            // Switch 0 sends nothing new, so the list is unchanged.
            ConfigInfo.getConfigInfo().setEvent(0);
            uploadAll();
            assertEquals(plusException, errorTypes());
        } finally {
            // ConfigInfo is a shared singleton, so the switch is reset to 1 even when an assertion
            // fails.
            ConfigInfo.getConfigInfo().setEvent(1);
        }
    }

    @Test
    public void bugReportUploadsAnUncaughtCrashThenHandsItOn() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof BugReport);
        IllegalStateException crash = new IllegalStateException("boom");
        // The handler runs on a new thread named "crashed", so the test can check that this
        // thread, not the test thread, is handed on.
        Thread crashed = new Thread(() -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), crash), "crashed");
        crashed.start();
        crashed.join(10000); // BugReport waits about 4 s before handing on
        assertEquals(Arrays.asList("exception"), errorTypes());
        assertTrue(host.server.received("/api/log/game/sdk").get(0).params.get("error_msg").contains("boom"));
        // Exactly one hand-off to the earlier handler, with the same thread and exception objects.
        assertEquals(1, handedOn.size());
        assertSame(crashed, handedOn.get(0)[0]);
        assertSame(crash, handedOn.get(0)[1]);
    }
}
