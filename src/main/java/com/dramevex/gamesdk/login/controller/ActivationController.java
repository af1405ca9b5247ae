/*
 * Checks an activation code against the server for the current user and reports the result.
 * registerActivition builds the request from the user's uid and the entered code and sends it with
 * the user's token. If the parsed reply reports success, the callback's onSuccess is called. Any
 * other outcome only shows a toast on the activity, and the callback is not called.
 */
package com.dramevex.gamesdk.login.controller;

import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.callback.ActivationCallback;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.BaseActivity;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.view.SDKToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ActivationController {

    private BaseActivity mActivity;
    private ActivationCallback callback;

    public ActivationController(BaseActivity mActivity, ActivationCallback callback) {
        this.mActivity = mActivity;
        this.callback = callback;
    }

    public void registerActivition(String activeCode) {
        // The uid comes from the UserCenter singleton, so a user must already be logged in for the
        // server to match the code to an account.
        Map params = new HashMap();
        params.put("uid", UserCenter.getInstance().getUid());
        params.put("activeCode", activeCode);

        Response response = new Response() {
            @Override
            public void onSuccess(int responseCode, String msg, String data) {
                try {
                    BaseData baseData = BeanUtils.getBaseData(data);
                    if (baseData.isSuccess()) {
                        callback.onSuccess();
                    } else {
                        // A reply that parses but is not marked successful shows the server's own
                        // message, so the text depends on the server.
                        SDKToast.showMiddle(mActivity, baseData.getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable reply gets the same fixed "code invalid or already used"
                    // toast as a transport failure, so the user cannot tell the two apart.
                    SDKToast.showMiddle(mActivity, "验证未通过，请确认输入的激活码是否有效或已被使用");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                SDKToast.showMiddle(mActivity, "验证未通过，请确认输入的激活码是否有效或已被使用");
            }
        };

        // The request is authorised with the current user's token, read again at call time rather
        // than when the controller was built.
        CommonHttp.httpRequest(
                mActivity,
                UrlHome.getActiveCod(),
                params,
                response,
                UserCenter.getInstance().getToken());
    }
}
