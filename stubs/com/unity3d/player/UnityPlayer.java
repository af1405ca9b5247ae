/*
 * Stand-in for the Unity engine's player view (Unity is an engine and is not rebuilt here).
 * It is a plain FrameLayout that the shell adds its splash to, and UnitySendMessage writes out
 * each message the game would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = gameObject + "." + methodName + " " + message;
        System.out.println("[Unity] " + line);
        Log.i("UnitySendMessage", line);
    }
}
