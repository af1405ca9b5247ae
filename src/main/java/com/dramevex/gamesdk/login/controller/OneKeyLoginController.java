/*
 * Holds a context and a login callback given at construction, for a one-key login flow driven
 * through login.
 */
package com.dramevex.gamesdk.login.controller;

import android.content.Context;

import com.dramevex.gamesdk.login.callback.LoginCallback;

public class OneKeyLoginController {

    private Context context;
    private LoginCallback loginCallback;

    public OneKeyLoginController(Context context, LoginCallback loginCallback) {
        this.context = context;
        this.loginCallback = loginCallback;
    }

    public void login(Context context, LoginCallback callback) {
    }
}
