/*
 * Uploads a player's role data to the reporting server. uploadRoleInfo returns at once unless the
 * config event switch is 1. Otherwise it turns the RoleInfo into a map with toMap, sorts and signs
 * it with the reporting signature, and POSTs it to the role URL with a 5000 timeout. Nothing
 * records a success, so each call sends again. A non-200 status, an unparseable body or a failed
 * request is reported through EventHandler.uploadLink.
 */
package com.dramevex.gamesdk.bidata;

import android.content.Context;

import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.net.SignUtils;
import com.dramevex.gamesdk.net.http.HttpClient;
import com.dramevex.gamesdk.net.http.RequestBase;
import com.dramevex.gamesdk.net.http.RequestManager;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.CharUtils;

import java.util.Map;

import org.json.JSONException;

/**
 * 用户数据上传管理类
 */
public class BiManager {
    private static BiManager sBiManager;

    /**
     * Creates the shared instance on the first call and returns that same instance after.
     */
    public static BiManager getInstance() {
        if (sBiManager == null) {
            sBiManager = new BiManager();
        }
        return sBiManager;
    }

    /**
     * 上传角色信息
     * @param context
     * @param roleInfo 角色信息
     */
    public void uploadRoleInfo(final Context context, RoleInfo roleInfo) {
        if (ConfigInfo.getConfigInfo().getEvent() != 1) return;
        RequestBase requestBase = new RequestBase<>();
        requestBase.setMethod("POST");
        requestBase.setUrlString(UrlHome.ROLE);
        requestBase.setTimeOut(5000);
        // toMap reads appId, uid and device values at this moment, so an upload before init or
        // login sends whatever InitData and UserCenter hold then.
        Map<String, Object> roleMap = roleInfo.toMap(context);
        String params = CharUtils.getSortString(roleMap);
        String sign = SignUtils.getBiSignString(params);
        requestBase.setParams(sign);
        Response response = new Response() {
            @Override
            public void onSuccess(int code, String responseMsg, String body) {
                Logger.dev().i(responseMsg);
                try {
                    int status = BeanUtils.getBaseData(body).getStatus();
                    // Any status other than 200 counts as a failure and is reported with code,
                    // message and full body.
                    if (status != 200) {
                        EventHandler.uploadLink(UrlHome.ROLE, "角色上传失败："+code+responseMsg+body);
                    }
                } catch (JSONException e) {
                    // An unparseable body is reported with the same text plus the exception detail
                    // from CharUtils.
                    EventHandler.uploadLink(UrlHome.ROLE, "角色上传失败："+code+responseMsg+body+CharUtils.getErrorInfoFromException(e));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String exceptionMsg) {
                EventHandler.uploadLink(UrlHome.ROLE, "角色上传失败："+code+exceptionMsg);
                Logger.dev().i(exceptionMsg);
            }
        };
        RequestManager.getInstance().execute(new HttpClient(), requestBase, response);
    }
}
