/*
 * Loads the native library when the class is first initialised and exposes two native calls that
 * each map a JSON string to a string.
 */
package com.dramevex.gamesdk.jni;

public class JniUtil {

    static {
        System.loadLibrary("10herosdk");
    }

    public native static   String getSignString(String jsonStr);

    public native static   String getDataSignString(String jsonStr);
}
