/*
 * Creates a new HerosAntiTipDialog on the given context and shows it immediately on each call.
 */
package com.dramevex.gamesdk.login.controller;

import android.content.Context;

import com.dramevex.gamesdk.login.dialog.HerosAntiTipDialog;

public class AntiTipController {
    public static void showAntiTip(Context context) {
        HerosAntiTipDialog antiTipDialog = new HerosAntiTipDialog(context);
        antiTipDialog.show();
    }
}
