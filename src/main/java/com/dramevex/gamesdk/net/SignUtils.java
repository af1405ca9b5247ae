/*
 * Appends "&sign=" plus a native signature of the input to the input, e.g. "a=1&b=2" becomes
 * "a=1&b=2&sign=" followed by sign("a=1&b=2"); the Bi variants use a different native function.
 */
package com.dramevex.gamesdk.net;

import com.dramevex.gamesdk.jni.JniUtil;

public class SignUtils {
    public static String    sign(String data) {
            return JniUtil.getSignString(data);
    }

    public static String getSignString(String data){
        return data + "&sign=" + sign(data);
    }

    public static String biSign(String data) {
        return JniUtil.getDataSignString(data);
    }

    public static String getBiSignString(String data){
        return data + "&sign=" + biSign(data);
    }
}
