/*
 * Holds one logged-in user's profile, filled from a login response whose top level carries token
 * and a nested user object. The constructor reads token, user, uid, account, mobile and is_real
 * with get calls, so any of them missing throws JSONException. The remaining keys use opt calls
 * and fall back to empty strings, 0 or false. The getters and setters then expose each field
 * unchanged.
 */
package com.dramevex.gamesdk.login.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {
    /**uid*/
    private int uid;
    /**用户名*/
    private String account;
    /**手机号*/
    private String mobile;
    /**用户email*/
    private String email;
    /**用户真实姓名*/
    private String real_name;
    /**用户身份证号*/
    private String id_num;
    /**昵称*/
    private String nick_name;
    /**地址*/
    private String address;
    /**性别*/
    private int sex = 0;
    private String mobile_or_email;
    private String birthday;
    private int age;
    private int is_real = 0;

    private String token;

    /**
     * Package-visible, unlike the other fields, so code in this package can read is_minor and
     * can_login directly without the getters.
     */
    boolean is_minor;

    boolean can_login = true;


    public UserData(JSONObject jsonObject) throws JSONException {
        setToken(jsonObject.getString("token"));
        JSONObject user = jsonObject.getJSONObject("user");
        setUid(user.getInt("uid"));
        setAccount(user.getString("account"));
        setMobile(user.getString("mobile"));
        // is_real is fetched as a raw Object and reduced by checkIsReal to 1 or 0, whatever its
        // JSON type.
        setIs_real(checkIsReal(user.get("is_real")));
        setEmail(user.optString("email"));
        setReal_name(user.optString("real_name"));
        setId_num(user.optString("id_num"));
        setNick_name(user.optString("nick_name"));
        // A missing sex key yields 0, the same as the field's default.
        setSex(user.optInt("sex"));
        setMobile_or_email(user.optString("mobile_or_email"));
        setAddress(user.optString("address"));
        setBirthday(user.optString("birthday"));
        setAge(user.optInt("age"));
        // optBoolean also coerces the strings true and false; any other value gives false.
        setIs_minor(user.optBoolean("is_minor"));
        // optBoolean gives false when can_login is absent, so the field's true default does not
        // survive construction.
        setCan_login(user.optBoolean("can_login"));
    }

    /**
     * Compares the value's text form with 1. The number 1 or the string "1" gives 1, and other
     * integers give 0. Text that is not an integer, such as 1.0 or true, makes Integer.valueOf
     * throw NumberFormatException, which is caught and leaves 0.
     */
    private int checkIsReal(Object is_real) {
        int result = 0;
        try {
            result = Integer.valueOf(String.valueOf(is_real)) == 1 ? 1 : 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public String getId_num() {
        return id_num;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setMobile_or_email(String mobile_or_email) {
        this.mobile_or_email = mobile_or_email;
    }

    public String getMobile_or_email() {
        return mobile_or_email;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public int getIs_real() {
        return is_real;
    }

    public void setIs_real(int is_real) {
        this.is_real = is_real;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isIs_minor() {
        return is_minor;
    }

    public void setIs_minor(boolean is_minor) {
        this.is_minor = is_minor;
    }

    public boolean isCan_login() {
        return can_login;
    }

    public void setCan_login(boolean can_login) {
        this.can_login = can_login;
    }
}
