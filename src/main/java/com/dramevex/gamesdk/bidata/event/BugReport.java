/*
 * Installs a process-wide uncaught-exception handler that reports a crash before the earlier
 * handler runs. register keeps the context and whatever default handler is current at that moment,
 * then puts this single instance in its place. On a crash, handleException flattens the throwable
 * and its causes into one string, and postExceptionInfo uploads it through EventHandler and waits.
 * uncaughtException then waits again and passes the same thread and throwable to the saved
 * handler.
 */
package com.dramevex.gamesdk.bidata.event;

import android.content.Context;
import android.widget.Toast;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.utils.CharUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BugReport implements Thread.UncaughtExceptionHandler {
    /**
     * Message text for the toast that showTip displays with the stored context.
     */
    private String crashTip = "应用开小差了，稍后重启！";
    private static boolean isCrashReport = false;


    private static BugReport bugReport;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    private static String clientInfo;

    private static BugReport getInstance() {
        if (bugReport == null) {
            bugReport = new BugReport();
        }
        return bugReport;
    }

    public static void register(Context context) {
        getInstance().init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The earlier handler must be saved before it is replaced, because every crash path in
        // uncaughtException ends by calling it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, and only then does the saved
        // handler get it without any delay.
        if (!handleException(ex, thread) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
            return;
        } else {
            try {
                // The crashing thread is held for 2000 ms after the upload call before the earlier
                // handler receives the throwable.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleException(Throwable ex, final Thread thread) {
        if (ex == null)
            return false;
        ex.printStackTrace();
        Logger.dev().i("ex:");
        String exStr;
        Throwable e = ex;

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);

        // Each cause's trace is printed again after the top-level trace. For example, A caused by
        // B gives A's trace, which includes its own "Caused by: B" section, followed by B's trace
        // on its own.
        ex.printStackTrace(printWriter);
        e = ex.getCause();
        while (e != null) {
            e.printStackTrace(printWriter);
            e = e.getCause();
        }

        printWriter.close();
        exStr = stringWriter.toString();
        postExceptionInfo(exStr, thread, ex);
        return true;
    }

    private void postExceptionInfo(String exStr, Thread thread, Throwable ex) {
        if (isCrashReport) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // The full trace is logged, then passed through CharUtils.replaceBlank before being
            // uploaded, and the thread waits another 2000 ms.
            Logger.dev().e("ex:" + exStr);
            EventHandler.uploadException(CharUtils.replaceBlank(exStr));
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
            }
        }
    }

    private void showTip() {
        Toast.makeText(mContext, crashTip, Toast.LENGTH_LONG).show();
    }
}
