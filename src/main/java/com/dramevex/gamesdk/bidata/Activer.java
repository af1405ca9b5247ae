/*
 * Sends a device activation report to the reporting server, at most once successfully per process.
 * register returns at once unless the config event switch is 1 and no earlier activation
 * succeeded. Otherwise it builds a map of app id, device ids, channel, SDK version and package
 * name, sorts it, signs it with the reporting signature and POSTs it to the activation URL. Status
 * 200 sets the static flag. A non-200 status, an unparseable body or a failed request is reported
 * through EventHandler.uploadLink. The flag lives only in memory, so a new process sends the
 * report again.
 */
package com.dramevex.gamesdk.bidata;

import android.content.Context;

import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.data.InitData;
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
import com.dramevex.gamesdk.utils.DeviceInfo;
import com.dramevex.gamesdk.utils.PackageInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class Activer {
    /**
     * Static, so it is shared by every Activer, because HeroSdkManager.init creates a new instance
     * on each call.
     */
    private static boolean isActived;

    /**
     * 激活接口
     * @param context
     */
    public void register(final Context context) {
        if (ConfigInfo.getConfigInfo().getEvent() != 1) return;
        // The flag is set only in the success callback, so a second call made before the first
        // reply arrives also sends a request.
        if (isActived) return;
        RequestBase requestBase = new RequestBase<>();
        requestBase.setUrlString(UrlHome.ACTIVE);
        requestBase.setMethod("POST");
        requestBase.setTimeOut(5000);
        Map<String, Object> info = getInfo(context);
        String params = CharUtils.getSortString(info);
        // Uses getBiSignString, like the role upload, not the getSignString used by the startup
        // request.
        String sign = SignUtils.getBiSignString(params);
        requestBase.setParams(sign);
        Response response = new Response() {
            @Override
            public void onSuccess(int code, String responseMsg, String body) {
                Logger.dev().i(responseMsg);
                try {
                    // A non-200 status is reported with the code, message and body; a body that is
                    // not JSON is reported with the exception detail too. Status 200 marks the
                    // device active, so later calls send nothing.
                    int status = BeanUtils.getBaseData(body).getStatus();
                    if (status != 200) {
                        EventHandler.uploadLink(UrlHome.ACTIVE, "激活失败"+code+responseMsg+body);
                    } else {
                        isActived = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventHandler.uploadLink(UrlHome.ACTIVE, "激活失败"+code+responseMsg+body+CharUtils.getErrorInfoFromException(e));
                }
            }

            @Override
            public void onFailure(int code, String exceptionMsg) {
                Logger.dev().i(exceptionMsg);
                // A transport failure has no body, so only the code and the exception text are
                // reported.
                EventHandler.uploadLink(UrlHome.ACTIVE, "激活失败"+code+exceptionMsg);
            }
        };
        RequestManager.getInstance().execute(new HttpClient(), requestBase, response);
    }


    /**
     * Holds the same keys as the device part of RoleInfo.toMap, but with meid in place of uid.
     */
    private Map<String, Object> getInfo(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        DeviceInfo mDeviceInfo = new DeviceInfo(context);
        // Read from InitData at call time, so this gives the appId only after HeroSdkManager.init
        // has stored it.
        String appId = InitData.getInstance().getAppId();
        CharUtils.safePutMap(map, "app_id", appId);
        CharUtils.safePutMap(map, "device_id", mDeviceInfo.optDeviceID());
        CharUtils.safePutMap(map, "device_type", "android");
        CharUtils.safePutMap(map, "channel_id", ConfigInfo.getConfigInfo().getChannelId());
        CharUtils.safePutMap(map, "c_sdk_version", HeroSDK.getVersion());
        CharUtils.safePutMap(map, "imei", mDeviceInfo.getImei());
        CharUtils.safePutMap(map, "meid", mDeviceInfo.getMeid());
        CharUtils.safePutMap(map, "package_name", PackageInfoUtil.getPackageName(context));
        return map;
    }

}
