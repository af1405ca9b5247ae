/*
 * Declares the callback through which code activation reports success or a failure code and
 * message.
 */
package com.dramevex.gamesdk.login.callback;

public interface ActivationCallback {
    public void onSuccess();

    public void onFailded(int code, String msg);
}
