/*
 * Builds a form-encoded POST carrying SDK identity headers, with a body made from data and
 * extended by SignUtils with a sign field, and hands it to RequestManager.executeSafe, which runs
 * it on a new background thread. The two overloads differ only in that the second adds a Bearer
 * Authorization header. The Response callbacks therefore run on that background thread, not on the
 * caller's thread.
 */
package com.dramevex.gamesdk.net;

import android.content.Context;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.net.http.HttpClient;
import com.dramevex.gamesdk.net.http.RequestBase;
import com.dramevex.gamesdk.net.http.RequestManager;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.DeviceInfo;
import com.dramevex.gamesdk.utils.PackageInfoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class CommonHttp {

    /**
     * Synchronized on the class, so concurrent callers build requests one at a time; the network
     * call itself is not covered, because it runs later on its own thread.
     */
    public static synchronized void httpRequest(Context mContext, String url, Map<String, Object> data, Response response) {
        RequestBase<String> base  = new RequestBase<>();
        base.setMethod(RequestBase.post);
        base.setDataType(RequestBase.TYPE_MAP);
        base.addHeader("App-Id", InitData.getInstance().getAppId());
        try {
            // The app name is URL-encoded so non-ASCII names fit in a header; if encoding throws,
            // the App-Name header is skipped and the request still goes out.
            base.addHeader("App-Name", URLEncoder.encode(PackageInfoUtil.getAppName(mContext),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        base.addHeader("Bundle-Name", PackageInfoUtil.getPackageName(mContext));
        base.addHeader("Channel-Id", ConfigInfo.getConfigInfo().getChannelId());
        DeviceInfo deviceInfo = new DeviceInfo(mContext);
        base.addHeader("Device",deviceInfo.optDeviceID());
        base.addHeader("Os", "android");
        base.setUrlString(url);
        // The same string is passed to the signer and sent as the body, followed by the sign
        // field.
        String prestr = CharUtils.getSortString(data);

        base.setParams(SignUtils.getSignString(prestr));

        RequestManager.getInstance().executeSafe(new HttpClient(), base, response);
    }

    public static synchronized void httpRequest(Context mContext, String url, Map<String, Object> data, Response response, String token) {
        RequestBase<String> base  = new RequestBase<>();
        base.setMethod(RequestBase.post);
        base.setDataType(RequestBase.TYPE_MAP);
        base.addHeader("App-Id", InitData.getInstance().getAppId());
        try {
            base.addHeader("App-Name", URLEncoder.encode(PackageInfoUtil.getAppName(mContext),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        base.addHeader("Bundle-Name", PackageInfoUtil.getPackageName(mContext));
        base.addHeader("Channel-Id", ConfigInfo.getConfigInfo().getChannelId());
        DeviceInfo deviceInfo = new DeviceInfo(mContext);
        base.addHeader("Device",deviceInfo.optDeviceID());
        base.addHeader("Os", "android");
        // token is appended as is; a null token yields the text "Bearer null".
        base.addHeader("Authorization","Bearer "+token);
        base.setUrlString(url);
        String prestr = CharUtils.getSortString(data);

        base.setParams(SignUtils.getSignString(prestr));

        RequestManager.getInstance().executeSafe(new HttpClient(), base, response);
    }

}
