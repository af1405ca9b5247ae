/*
 * Drives phone-number login. sendSecurityCode asks the server to text a verification code and
 * starts a countdown on the given view. startCodeLogin posts the phone and code and, on status
 * 200, builds UserData, stores it in UserCenter and reports UserManager's current LoginData to the
 * LoginCallback. Input is checked locally before any request, and success replies are handled on
 * the main thread through ActionUtil.mainUIRun. The activity's loading dialog is shown before each
 * request and dismissed in each reply path.
 */
package com.dramevex.gamesdk.login.controller;

import android.content.Context;
import android.widget.TextView;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.login.LoginData;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.BaseActivity;
import com.dramevex.gamesdk.login.view.TimeCounter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.view.SDKToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LoginController {
    private LoginCallback mLoginCallback;
    private Context mContext;
    /**
     * Set while a code request is in flight so repeated taps send nothing; every exit path,
     * including validation failures and both reply callbacks, clears it.
     */
    private boolean isSending = false;

    public LoginController(Context context, LoginCallback callback) {
        this.mContext = context;
        mLoginCallback = callback;
    }

    public void sendSecurityCode(final BaseActivity activity, final TextView textView, String mobile) {
        if (isSending) {
            return;
        }
        // Set before validation, so each early return below has to clear it again or later taps
        // would be ignored.
        isSending = true;
        if (CharUtils.isEmpty(mobile)) {
            SDKToast.showMiddle(mContext, "请输入手机号");
            isSending = false;
            return;
        }
        // Only lengths under 11 are rejected here, whereas startCodeLogin demands exactly 11.
        if (mobile.length() < 11) {
            SDKToast.showMiddle(mContext, "请输入11位手机号");
            isSending = false;
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        activity.showLoadingDialog();
        CommonHttp.httpRequest(activity, UrlHome.SMS_SEND_URL, data, new Response() {
            @Override
            public void onSuccess(int code, String msg, final String data) {
                //onSuccess回调此方法为非UI线程
                ActionUtil.mainUIRun(new Runnable() {
                    @Override
                    public void run() {
                        isSending = false;
                        activity.dismissLoadingDialog();
                        // getPhoneCode returns null for unparsable text, so the null check sends
                        // that case to the failure toast.
                        BaseData baseData = BeanUtils.getPhoneCode(data);
                        if (baseData != null && baseData.getStatus() == 200) {
                            // The countdown starts only after a 200 status, so a failed send
                            // leaves the view untouched.
                            new TimeCounter(textView, 60000, 1000).start();
                            SDKToast.showMiddle(activity, "验证码发送成功，请查收短信");
                        } else {
                            SDKToast.showMiddle(activity, "获取失败，请稍后再试");
                            Logger.debug().e("verify code request error" + (baseData != null ? baseData.getMsg() : ""));
                            EventHandler.uploadLink(UrlHome.SMS_SEND_URL, "验证码发送失败" + code + msg + data);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                isSending = false;
                SDKToast.showMiddle(mContext, "验证码发送失败，请检查网络连接");
                Logger.debug().e(code + msg);
                EventHandler.uploadLink(UrlHome.SMS_SEND_URL, "验证码发送失败" + code + msg);
                activity.dismissLoadingDialog();
            }
        });
    }

    public void startCodeLogin(final BaseActivity activity, String phone, String code) {
        if (CharUtils.isEmpty(phone)) {
            SDKToast.showMiddle(activity, "请输入手机号");
            return;
        }
        if (phone.length() != 11) {
            SDKToast.showMiddle(activity, "请输入正确的手机号码");
            return;
        }
        if (CharUtils.isEmpty(code)) {
            SDKToast.showMiddle(activity, "请输入验证码");
            return;
        }
        // The fast-click check runs only after input passes, so every invalid tap still gets its
        // toast.
        if (ActionUtil.isFastClick()){
            return;
        }
        activity.showLoadingDialog();
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", phone);
        data.put("verify_code", code);
        data.put("check_register", 1);
        CommonHttp.httpRequest(activity, UrlHome.MOBILE_LOGIN, data, new Response() {
            @Override
            public void onSuccess(final int code, final String msg, final String data) {
                //onSuccess回调此方法为非UI线程
                ActionUtil.mainUIRun(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissLoadingDialog();
                        try {
                            // Throws JSONException when the reply is not JSON or lacks status or
                            // msg; the catch below then reports code 1001.
                            BaseData baseData = BeanUtils.getBaseData(data);
                            if (baseData.getStatus() == 200) {
                                //登录成功保存用户信息
                                onCodeLoginSuccess(activity, baseData);
                                // Runs only if onCodeLoginSuccess returns normally; a
                                // JSONException from building UserData skips finish and the
                                // activity stays open.
                                activity.finish();
                            } else {
                                mLoginCallback.onFaild(baseData.getStatus(), baseData.getMsg());
                                EventHandler.uploadLink(UrlHome.MOBILE_LOGIN, "验证码登录失败" + code + msg + data);
                                SDKToast.showMiddle(activity, "登录失败，请重试！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            EventHandler.uploadLink(UrlHome.MOBILE_LOGIN, "验证码登录失败" + code + msg + data + CharUtils.getErrorInfoFromException(e) + data);
                            mLoginCallback.onFaild(1001, "login data error");
                            SDKToast.showMiddle(activity, "登录失败，请重试！");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                activity.dismissLoadingDialog();
                SDKToast.showMiddle(activity, "登录失败，检查网络连接！");
                EventHandler.uploadLink(UrlHome.MOBILE_LOGIN, "验证码登录失败" + code + msg);
                // Network-level failures pass the transport code and message straight to the
                // callback, unlike server rejections, which pass the reply's status.
                mLoginCallback.onFaild(code, msg);
            }
        });
    }

    /**
     * Throws JSONException if the data object lacks the fields UserData requires. The user center
     * is updated before UserManager is asked for current data, and the callback fires before the
     * success toast.
     */
    public void onCodeLoginSuccess(BaseActivity activity, BaseData baseData) throws JSONException {
        UserData userData = new UserData(baseData.getData());
        UserCenter.getInstance().updateUserInfo(userData);
        final LoginData loginData = UserManager.getCurrentData();
        mLoginCallback.onSuccess(loginData);
        SDKToast.showTopRichSuccess(activity, "登陆成功");
    }
}
