/*
 * Thin wrappers that read the app's display label and package name from the given Context, with no
 * caching.
 */
package com.dramevex.gamesdk.utils;

import android.content.Context;

public class PackageInfoUtil {

    /**
     * 应用名称；没有 label 时 loadLabel 返回包名，所以不会为 null
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
