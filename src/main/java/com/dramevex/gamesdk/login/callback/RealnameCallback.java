package com.dramevex.gamesdk.login.callback;

/**
 * ADULT and MINOR equal the type values 1 and 2 that IdNumberHelper produces and that is passed as
 * isMinor.
 */
public interface RealnameCallback {
    int UNVERIFY = 0;
    int ADULT = 1;
    int MINOR = 2;

    /**
     * 认证完成
     * @param isMinor 认证类型，ADULT或MINOR
     * @param age 用户年龄
     * @param birthday 用户生日
     * @param canLogin 用户是否在黑名单防沉迷 true可以登陆，false不可以登陆
     */
    void onComplete(int isMinor, int age, String birthday, boolean canLogin);

    /**
     * 认证失败
     * @param code 错误码
     * @param msg 错误信息
     */
    void onFaild(int code , String msg);
}
