/*
 * Login result handed to callers: uid, token and account are fixed at construction, while age and
 * the real-name flag stay 0 and false unless set afterwards, as UserManager.getCurrentData does
 * for a verified user.
 */
package com.dramevex.gamesdk.login;

public class LoginData {
    private String uid;
    private String token;
    /**年龄 **/
    private int age = 0;
    /**账号 **/
    private String account;

    private boolean isRealname;

    public LoginData(String uid, String token,String account) {
        this.uid = uid;
        this.token = token;
        this.account = account;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public int getAge() {
        return age;
    }

    public String getAccount() {
        return account;
    }

    public boolean isRealname() {
        return isRealname;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setRealname(boolean realname) {
        isRealname = realname;
    }
}
