/*
 * Answers account queries with fixed values whatever context is passed: phone binding is always
 * true, age is 11, token and uid are empty.
 */
package com.dramevex.gamesdk.pay;

import android.content.Context;

public class InterAction {
    public static boolean isBindPhone(Context context) {
        return true;
    }

    public static int getAge(Context context) {
        return 11;
    }

    public static String getToken(Context context) {
        return "";
    }

    public static String getUid(Context context) {
        return "";
    }
}
