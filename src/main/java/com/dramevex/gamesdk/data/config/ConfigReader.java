/*
 * Reads the bundled herosdkconfig.json from assets and copies its fields into the ConfigInfo
 * singleton. A missing required key throws JSONException from get or getInt, and channel_id and
 * wx_appid also fail if they are empty. No setter runs until every read has succeeded, so a failed
 * load leaves ConfigInfo as it was.
 */
package com.dramevex.gamesdk.data.config;

import android.content.Context;

import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.IOUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * config 文件读取
 */
public class ConfigReader {


    private static final String CHANNELID_CONFIG_PATH = "assets/herosdkconfig.json";

    private JSONObject readConfig(Context context) throws IOException, JSONException {
        return IOUtils.readAssetsJson(context, CHANNELID_CONFIG_PATH);
    }

    public void initConfig(Context context) throws IOException, JSONException {
        JSONObject jsonObject = readConfig(context);
        // String.valueOf also accepts a numeric id. A JSON null becomes the text "null", which is
        // not empty.
        String channelId = String.valueOf(jsonObject.get("channel_id"));
        if (CharUtils.isEmpty(channelId)) {
            throw new JSONException("channel_id is incorrect in herosdkconfig.json");
        }
        String wxAppid = String.valueOf(jsonObject.get("wx_appid"));
        if (CharUtils.isEmpty(wxAppid)) {
            throw new JSONException("wx_appid is incorrect in herosdkconfig.json");
        }
        int actionTime = jsonObject.getInt("actions_interval");
        int event = jsonObject.getInt("event");
        // optString gives "" when the key is absent, and that empty string then replaces the
        // default exception URL.
        String exceptionUrl = jsonObject.optString("exception_event_url");


        ConfigInfo.getConfigInfo().setChannelId(channelId);
        ConfigInfo.getConfigInfo().setWxAppid(wxAppid);
        ConfigInfo.getConfigInfo().setActionsInterval(actionTime);
        ConfigInfo.getConfigInfo().setEvent(event);
        ConfigInfo.getConfigInfo().setExceptionUrl(exceptionUrl);
    }
}
