package com.dramevex.gamesdk.login.callback;

import com.dramevex.gamesdk.login.LoginData;

/**
 * Receives the outcome of SMS code login. onFaild gets the server status, a transport code, or
 * 1001 when the response could not be read.
 */
public interface LoginCallback {
    /**
     * 登陆成功
     * @param loginData 登陆信息数据
     */
    void onSuccess(LoginData loginData);

    /**
     * 登陆失败
     * @param code 错误码
     * @param msg 错误消息
     */
    void onFaild(int code , String msg);

}
