/*
 * Submits a real name and identity number for verification and relays the outcome to the owning
 * RealNameBaseActivity. registerRealname builds the form data and hands it to httpRequest.
 * httpRequest assembles a signed POST with app, device and bearer-token headers and runs it
 * through RequestManager. On status 200 the result mixes type and birthday parsed locally by
 * IdNumberHelper with age and can_login from the reply.
 */
package com.dramevex.gamesdk.login.controller;

import android.content.Context;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.RealNameBaseActivity;
import com.dramevex.gamesdk.net.SignUtils;
import com.dramevex.gamesdk.net.http.HttpClient;
import com.dramevex.gamesdk.net.http.RequestBase;
import com.dramevex.gamesdk.net.http.RequestManager;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.DeviceInfo;
import com.dramevex.gamesdk.utils.PackageInfoUtil;
import com.dramevex.gamesdk.view.SDKToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealnameController {
    private RealNameBaseActivity mRealnameActivity;

    public RealnameController(RealNameBaseActivity activity){
        mRealnameActivity = activity;

    }
    public void registerRealname(final String realName, final String idNum) {
        Map<String, Object> data = new HashMap<>();
        data.put("real_name", realName);
        data.put("id_num", idNum);
        httpRequest(mRealnameActivity, UrlHome.REAL_NAME, data, new Response() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                try {
                    BaseData baseData = BeanUtils.getBaseData(data);
                    if (baseData.getStatus() == 200) {
                        IdNumberHelper numberHelper = new IdNumberHelper(idNum);
                        JSONObject jsonObject = baseData.getData();
                        // getInt and getBoolean throw JSONException when data lacks age or
                        // can_login, which lands in the catch with code 1002.
                        mRealnameActivity.onComplete(numberHelper.getType(),jsonObject.getInt("age"),numberHelper.getBirthday(),jsonObject.getBoolean("can_login"));
                    } else if (baseData.getStatus() == 401){
                        // Status 401 toasts, reports the failure, logs it, then logs the user out
                        // through UserManager, in that order.
                        SDKToast.showMiddle(mRealnameActivity, "登录信息失效，请重新登录");
                        mRealnameActivity.onFaild(baseData.getStatus(),"登录失效");
                        EventHandler.uploadLink(UrlHome.REAL_NAME, "实名认证失败" + code + msg + data);
                        UserManager.getInstance().onLogout();
                    } else {
                        // Other statuses pass the server's own status and msg through to the
                        // activity.
                        mRealnameActivity.onFaild(baseData.getStatus(),baseData.getMsg());
                        EventHandler.uploadLink(UrlHome.REAL_NAME, "实名认证失败" + code + msg + data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventHandler.uploadLink(UrlHome.REAL_NAME, "实名认证失败" + code + msg + data + CharUtils.getErrorInfoFromException(e));
                    // Parse failures report the fixed code 1002 rather than anything from the
                    // reply.
                    mRealnameActivity.onFaild(1002,"实名认证失败，请重试");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                EventHandler.uploadLink(UrlHome.REAL_NAME, "实名认证失败" + code + msg);
                mRealnameActivity.onFaild(code,msg);
            }
        });
    }

    /**
     * Static and synchronized, so calls from any instance build their requests one at a time under
     * the class lock.
     */
    public static synchronized void httpRequest(final Context context, String url, Map<String, Object> data, final Response response) {
        RequestBase<Object> requestBase = new RequestBase<>();
        requestBase.setMethod("POST");
        requestBase.setDataType("application/x-www-form-urlencoded;charset=utf-8");
        requestBase.addHeader("App-Id", InitData.getInstance().getAppId());
        try {
            // UTF-8 is a charset every Java platform must support, so this catch should not run;
            // the app name goes into the header percent-encoded.
            requestBase.addHeader("App-Name", URLEncoder.encode(PackageInfoUtil.getAppName(context), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestBase.addHeader("Bundle-Name", PackageInfoUtil.getPackageName(context));
        requestBase.addHeader("Channel-Id", ConfigInfo.getConfigInfo().getChannelId());
        DeviceInfo deviceInfo = new DeviceInfo(context);
        requestBase.addHeader("Device", deviceInfo.optDeviceID());
        requestBase.addHeader("Os", "android");
        // The token is read from UserCenter at request time, so a logout or new login between
        // calls changes which token is sent.
        requestBase.addHeader("Authorization", "Bearer " + UserCenter.getInstance().getToken());
        requestBase.setUrlString(url);
        // The data map is turned into a sorted string by CharUtils and then passed through
        // SignUtils before being set as the request params.
        requestBase.setParams(SignUtils.getSignString(CharUtils.getSortString(data)));
        // A new HttpClient is built for each request.
        RequestManager.getInstance().executeSafe(new HttpClient(), requestBase, response);
    }
}
