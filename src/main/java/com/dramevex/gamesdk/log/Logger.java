/*
 * Holds two LogBase channels, dev and debug, in a lazily created singleton, plus a static shortcut
 * straight to Android's log. Whether each channel is open is fixed by the first rel() call: the
 * dev channel opens only when a dev marker file exists under external storage, and the debug
 * channel follows isDebug.
 */
package com.dramevex.gamesdk.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class Logger {

    private  LogBase devLogger = new LogBase();
    private  LogBase  debugLogger = new LogBase() ;

    private static Logger sLogger ;
    private static boolean isDebug= true;

    public static void setDebug(boolean isDebug) {
        Logger.isDebug = isDebug;
    }

    public static boolean isDevelop(){
        try {
            File sdRoot = Environment.getExternalStorageDirectory();
            File configDir = new File(sdRoot,"hero.sdk");
            File mark = new File(configDir,"dev");
            return mark.exists();
        }catch (Exception e){
            return false;
        }

    }

    public static Logger rel(){
        if(sLogger==null){
            sLogger = new Logger();
            if(isDevelop()) {
                sLogger.devLogger.open();
                sLogger.debugLogger.open();
            }else {
                sLogger.devLogger.close();
            }

            // This check runs after the marker check and overrides it for the debug channel, so
            // with isDebug false the debug channel stays closed even when the marker exists;
            // setDebug after the first rel() changes nothing.
            if(isDebug) {
                sLogger.debugLogger.open();
            }else {
                sLogger.debugLogger.close();
            }
        }
        return sLogger;
    }


    /**
     * 日志
     */
    public static LogBase dev(){
        return rel().devLogger;
    }

    /**
     * 调试
     */
    public static LogBase debug(){
        return rel().debugLogger;
    }

    public static void logError(String code,String msg){
        rel().debugLogger.e("sdk error found:code "+code+" msg "+msg);
        rel().devLogger.e("sdk error found:code "+code+" msg "+msg);
    }



    public static void  e(String message){
        Log.e("herosdk_log",message);
    }

}
