/*
 * Gates android.util.Log behind one per-instance flag: open() and close() toggle it, and i, w and
 * e each check it before logging under the shared tag.
 */
package com.dramevex.gamesdk.log;

import android.util.Log;

/**
 * Writes to android.util.Log only while open; closed by default.
 */
public class LogBase {

    private static final String TAG = "herosdk";

    private boolean isOpen;

    public void open() {
        isOpen = true;
    }

    public void close() {
        isOpen = false;
    }

    public void i(String msg) {
        if (isOpen) Log.i(TAG, msg);
    }

    public void w(String msg) {
        if (isOpen) Log.w(TAG, msg);
    }

    public void e(String msg) {
        if (isOpen) Log.e(TAG, msg);
    }
}
