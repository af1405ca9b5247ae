/*
 * Keeps the signed-in user's data in a singleton that is created on first use, along with the
 * account, token and uid copied from it at login. updateUserInfo fills this state and also
 * replaces the stored account history with this account. clearUserInfo empties it. Real-name
 * status and age are read from the stored UserData, and the heartbeat uses these to decide whether
 * to send and what to send.
 */
package com.dramevex.gamesdk.login.user;

import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.utils.CharUtils;

/**
 * 管理user_id, token等信息
 */
public class UserCenter {

    private UserData mUserData;
    private boolean isLogined = false;
    /**
     * isRealName() and getAge() read mUserData, not this field or age, which only their setters
     * write.
     */
    private boolean isRealName = false;
    private int age = 0;
    private String account;
    private String token;
    private int uid;
    private boolean isUnderAge;
    private boolean isAvailable;
    private static UserCenter sUserCenter = null;
    public static UserCenter getInstance(){
        if (sUserCenter == null) {
            sUserCenter = new UserCenter();
        }
        return sUserCenter;
    }
    public void updateUserInfo(UserData data){
        mUserData = data;
        isLogined = true;
        account = data.getAccount();
        token = mUserData.getToken();
        uid = mUserData.getUid();
        // Replaces the whole account history with this single account, using UserManager's main
        // activity as the context.
        LoginModel.saveNewAccount(UserManager.getInstance().getMainActivity(),data);//登录成功，保存用户信息。
    }
    public boolean isLogined() {
        // Needs both the flag and a non-empty token, so a login without a token still counts as
        // logged out.
        return isLogined && !CharUtils.isEmpty(token);
    }
    /**
     * Gives false before login or after clearUserInfo, because mUserData is null then.
     */
    public boolean isRealName(){
        if (mUserData != null) {
            if (mUserData.getIs_real() ==1) {
                return true;
            }
        }
        return false;
    }


    /**
     * 根据登录时的实名审核决定,进入游戏后实名认证再设置为实名
     */
    public void setRealName(boolean realName){
        // Setting true also marks the stored user data, so heartbeats begin. It needs
        // updateUserInfo to have run first. Setting false leaves is_real unchanged.
        isRealName = realName;
        if (isRealName) {
            mUserData.setIs_real(1);
        }
    }
    public String getAccount(){
        return account;
    }
    public String getToken(){
        return token;
    }
    public int getUid(){
        return  uid;
    }
    public int getAge(){
        return mUserData.getAge();
    }

    public void setAge(int age){
        this.age = age;
    }
    public UserData getUserData(){
        return mUserData;
    }

    /**
     * uid is kept, but nulling mUserData makes isRealName false, and that stops heartbeats.
     */
    public void clearUserInfo() {
        this.isLogined = false;
        this.mUserData = null;
        this.account = null;
        this.token = null;
    }
}
