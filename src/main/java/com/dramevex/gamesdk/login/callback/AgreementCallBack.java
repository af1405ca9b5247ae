/*
 * Declares the callback a user agreement prompt uses to report agree or disagree.
 */
package com.dramevex.gamesdk.login.callback;

public interface AgreementCallBack {
    void onAgree();

    void onDisAgree();
}
