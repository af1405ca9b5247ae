package com.dramevex.gamesdk.utils;

import android.os.Environment;

import java.io.File;

public class EnvUtil {

    /**
     * True only when hero.sdk/urldebug exists under external storage; any exception, such as a
     * permission error, counts as false.
     */
    public static boolean isUrlDebug(){
        try {
            File sdRoot = Environment.getExternalStorageDirectory();
            File configDir = new File(sdRoot,"hero.sdk");
            File mark = new File(configDir,"urldebug");
            return mark.exists();
        }catch (Exception e){
            return false;
        }

    }
}
