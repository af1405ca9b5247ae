/*
 * Sets up crash reporting through Bugly's CrashReport, with all state held in static fields.
 * SetConfigMessage must come first, because InitBugly copies its channel, version and delay into a
 * new UserStrategy and sets the device id as the user id. SetCallBack needs that strategy: it
 * installs a crash handler and then starts reporting with the given app id. SetErrorStack collects
 * key/value pairs, which each crash copies into its report and then clears.
 */
package com.jaltavio;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.pelmerel.util.GameCSReceiver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BuglyControl
{

    private static String version;
    private static String deviceid;
    private static String channelName;
    private static long appReportDelay;
    private static CrashReport.UserStrategy strategy;
    private static HashMap<String, String> mapErrorStack;

    public static void SetConfigMessage(String channelName, String version, String deviceid, long appReportDelay)
    {
        BuglyControl.channelName = channelName;
        BuglyControl.version = version;
        BuglyControl.deviceid = deviceid;
        BuglyControl.appReportDelay = appReportDelay;

        Log.d("Bugly", "init Bugly reportMessage!!!");
    }

    public static void InitBugly()
    {
        Log.d("Bugly", "Init Bugly!!!");

        strategy = new CrashReport.UserStrategy(GameCSReceiver.GetInstance());
        strategy.setAppChannel(channelName);
        strategy.setAppVersion(version);
        strategy.setAppReportDelay(appReportDelay);

        CrashReport.setUserId(deviceid);

        // Making a new map here drops any pairs that SetErrorStack stored before InitBugly.
        mapErrorStack = new HashMap<String, String>();
    }

    public static void SetErrorStack(String jsonString)
    {
        Log.d("Bugly", "SetErrorStack Bugly!!!");

        try
        {
            // The input must hold "key" and "value" strings, for example
            // {"key":"scene","value":"battle"} stores scene=battle. A repeated key overwrites the
            // old value, and bad JSON or a missing field is only printed.
            JSONObject jsonObject = new JSONObject(jsonString);
            // Creates the map lazily, so pairs can be stored before InitBugly has run.
            if (mapErrorStack == null)
                mapErrorStack = new HashMap<String, String>();

            mapErrorStack.put(jsonObject.getString("key"), jsonObject.getString("value"));
        }
        catch (JSONException exception)
        {
            exception.printStackTrace();
        }
    }

    public static void SetCallBack(String appId)
    {
        Log.d("Bugly", "SetCallBack Bugly!!!");

        // strategy is null until InitBugly runs, so calling this earlier throws.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback()
        {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack)
            {
                // Copies the pairs into a LinkedHashMap that is returned with the crash report. If
                // none are stored, a single "tip" entry is sent instead.
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                Set<String> keySet = mapErrorStack.keySet();

                Log.d("Bugly", "CallBack Bugly!!!");

                for (String key : keySet)
                    map.put(key, mapErrorStack.get(key));

                if (map.isEmpty())
                    map.put("tip", "can not running report method！！！");

                // Clearing after each crash means the pairs are attached to one report only and
                // must be set again.
                mapErrorStack.clear();

                return map;
            }

            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                           String errorMessage, String errorStack)
            {
                try
                {
                    // Every crash gets the same fixed UTF-8 bytes as extra data. The null fallback
                    // is only returned if encoding throws.
                    return "Extra data.".getBytes("UTF-8");
                }
                catch (Exception e)
                {
                    return null;
                }
            }
        });

        // Initialisation comes after the callback is set on the strategy, so the handler is in
        // place when reporting starts.
        CrashReport.initCrashReport(GameCSReceiver.GetInstance(), appId, true, strategy);
    }
}
