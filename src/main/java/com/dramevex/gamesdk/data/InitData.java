/*
 * Process-wide holder for the app id and for switches parsed from a JSON string. Each call to
 * initSwitch overwrites the floating-window flag, theme type and theme color. Event reads the app
 * id from here when it builds its parameters.
 */
package com.dramevex.gamesdk.data;

import android.graphics.Color;

import com.dramevex.gamesdk.utils.CharUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InitData {

    private boolean isShowFloat;
    private int themeType;
    private int themeColor;
    private static InitData sInitData;
    private String appId;

    public static InitData getInstance() {
        if (sInitData == null) {
            sInitData = new InitData();
        }
        return sInitData;
    }

    public void initSwitch(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // Only an integer 1 turns the floating window on. A missing key gives optInt's 0, and so
        // false.
        isShowFloat = jsonObject.optInt("floating_window") == 1;
        // 主题类型(1 -> v2, 2 -> v3, 3 -> v4)与主题色("#RRGGBB")，缺省为0
        themeType = jsonObject.optInt("theme_type");
        String color = jsonObject.optString("theme_color");
        // A missing or empty theme_color leaves 0. "#FF0000" becomes the ARGB int 0xFFFF0000, and
        // text that Color.parseColor cannot read throws IllegalArgumentException.
        themeColor = CharUtils.isEmpty(color) ? 0 : Color.parseColor(color);

    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isShowFloat() {
        return isShowFloat;
    }

    public int getThemeType() {
        return themeType;
    }

    public int getThemeColor() {
        return themeColor;
    }
}
