/*
 * Runs a silent login from the stored account history: it reads the first saved entry, sends its
 * account name and token to the silent-login endpoint, and reports the result through the
 * LoginCallback given at construction. A loading dialog covers the request and is dismissed in
 * both response paths. On a 200 status the returned data updates the shared UserCenter, and the
 * callback receives UserManager's current login data. Other statuses, parse errors and transport
 * failures go to onFaild, and all of these except 412 are also sent to EventHandler.uploadLink.
 */
package com.dramevex.gamesdk.login.controller;

import android.content.Context;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.LoginData;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.view.LoadingDialog;
import com.dramevex.gamesdk.view.SDKToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description 静默登录流程
 */
public class SilentLoginController {
    /**
     * Used for the loading dialog, the history read, the HTTP request and the toasts.
     */
    private Context mContext;
    /**
     * Receives onSuccess with the current LoginData, or onFaild with a code and message.
     */
    private LoginCallback mLoginCallback;

    public SilentLoginController(Context context, LoginCallback loginCallback) {
        this.mContext = context;
        this.mLoginCallback = loginCallback;
    }

    /**
     * Only the first entry of the stored account history is used. If the history is empty or
     * unreadable, or that entry's token is empty or missing, the callback gets 1003 and no request
     * is sent.
     */
    public void silentLogin() {
        // Created before the checks but shown only once a non-empty token is found, so the local
        // 1003 failures never display it.
        final LoadingDialog dialog = new LoadingDialog(mContext);
        try {
            JSONArray jsonArray = LoginModel.readHisAccount(mContext);
            if (jsonArray.length() > 0) {
                // If the first entry has no "token" key, getString throws here. The outer catch
                // then reports 1003 as for an empty token.
                String token = jsonArray.getJSONObject(0).getString("token");
                // optString yields an empty string when "account_name" is missing, so the request
                // can still be sent with an empty account.
                String account = jsonArray.getJSONObject(0).optString("account_name");
                /**
                 * 本地缓存数据完整，走静默登录流程
                 */
                if (token != null && !token.equals("")) {
                    dialog.show();
                    // The body carries only the account; the token goes to httpRequest as a
                    // separate final argument.
                    Map<String, Object> map = new HashMap<>();
                    map.put("account", account);
                    Response response = new Response() {
                        @Override
                        public void onSuccess(final int code, final String msg, final String result) {
                            // The whole response handling, including the dismiss, runs inside the
                            // Runnable handed to ActionUtil.mainUIRun.
                            ActionUtil.mainUIRun(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    try {
                                        BaseData baseData = BeanUtils.getBaseData(result);
                                        // A transport success is not a login success; the status
                                        // inside the body decides. For example, 200 logs in, 412
                                        // shows the server message as a centred toast and fails
                                        // without an upload, and any other status fails and
                                        // uploads code, msg and the raw result.
                                        if (baseData.getStatus() == 200) {
                                            onSilentLoginSuccess(baseData);
                                        } else if (baseData.getStatus() == 412) {
                                            SDKToast.showMiddle(mContext, baseData.getMsg());
                                            mLoginCallback.onFaild(baseData.getStatus(), baseData.getMsg());
                                        } else {
                                            mLoginCallback.onFaild(baseData.getStatus(), baseData.getMsg());
                                            EventHandler.uploadLink(UrlHome.SILENT_LOGIN, "静默登录失败" + code + msg + result);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        EventHandler.uploadLink(UrlHome.SILENT_LOGIN, "静默登录失败" + code + msg + result + CharUtils.getErrorInfoFromException(e));
                                        mLoginCallback.onFaild(1001, "login data error");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errorNo, String msg) {
                            // Transport-level failure: the network layer's errorNo and msg are
                            // passed to the callback unchanged, then uploaded.
                            dialog.dismiss();
                            mLoginCallback.onFaild(errorNo, msg);
                            EventHandler.uploadLink(UrlHome.SILENT_LOGIN, "静默登录失败" + errorNo + msg);
                        }
                    };
                    CommonHttp.httpRequest(mContext, UrlHome.SILENT_LOGIN, map, response, token);
                } else {
                    // Reached when the token is an empty string.
                    mLoginCallback.onFaild(1003, "local login data is uncompleted");
                }
            } else {
                mLoginCallback.onFaild(1003, "local login data is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLoginCallback.onFaild(1003, "local login data is uncompleted");
        }
    }

    /**
     * UserCenter is updated before UserManager.getCurrentData and getAccount are read, so both
     * reflect the new user. The welcome toast comes after the callback. In silentLogin, a
     * JSONException from here is reported as 1001.
     */
    public void onSilentLoginSuccess(BaseData baseData) throws JSONException {
        UserData userData = new UserData(baseData.getData());
        UserCenter.getInstance().updateUserInfo(userData);
        LoginData loginData = UserManager.getCurrentData();
        mLoginCallback.onSuccess(loginData);
        SDKToast.showLogginedToast(mContext, UserCenter.getInstance().getAccount() + ",欢迎您");
    }
}
