/*
 * Listener with a single no-argument onLogout hook for logout notice.
 */
package com.dramevex.gamesdk.login.callback;

public interface LogoutCallback{
    /**
     * 注销
     */
    void onLogout();
}
