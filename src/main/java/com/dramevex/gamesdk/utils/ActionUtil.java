package com.dramevex.gamesdk.utils;

import android.os.Handler;
import android.os.Looper;

public class ActionUtil {

    /**
     * 上次被接受的点击时间，所有调用方共用
     */
    private static long lastClickTime;

    /**
     * 在主线程执行
     */
    public static void mainUIRun(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 延迟 delayMs 毫秒后在主线程执行
     */
    public static void mainUIRun(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    /**
     * True for a call within 500 ms of the last accepted call; lastClickTime changes only on
     * accepted calls, as in FloatViewSmall.isFastDoubleClick.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
