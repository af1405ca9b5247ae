/*
 * Configures BuglyControl through host commands, then takes the crash callback from its private
 * static strategy field and calls it twice: the first call returns the entry stored by
 * SetErrorStack, the second only a tip key, so stored entries are handed out once.
 */
package com.jaltavio;

import static org.junit.Assert.assertEquals;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import start.Hosted;

public class BuglyControlTest extends Hosted {

    @Test
    public void crashCallbackReturnsStoredEntriesThenClearsThem() throws Exception {
        // The default uncaught-exception handler is JVM-wide, so it is restored whatever the Bugly
        // commands changed, keeping later tests unaffected.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // Bugly's uploads go to the server stand-in, which answers 404.
            CrashReport.setServerUrl("http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/bugly");
            host.command("BuglyControl.SetConfigMessage ch1 1.0.0 device1 0");
            host.command("BuglyControl.InitBugly");
            host.command("BuglyControl.SetErrorStack {\"key\":\"scene\",\"value\":\"battle\"}");
            host.command("BuglyControl.SetCallBack 1234567890");
            // The number given to SetCallBack becomes Bugly's app id.
            assertEquals("1234567890", CrashReport.getAppID());

            Field field = BuglyControl.class.getDeclaredField("strategy");
            field.setAccessible(true);
            CrashReport.CrashHandleCallback callback = ((CrashReport.UserStrategy) field.get(null)).getCrashHandleCallback();
            assertEquals(Collections.singletonMap("scene", "battle"), callback.onCrashHandleStart(0, "java", "boom", "at x"));
            Map<String, String> next = callback.onCrashHandleStart(0, "java", "boom", "at x");
            assertEquals(Collections.singleton("tip"), next.keySet());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
