package com.dramevex.gamesdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds values set up at startup. appId stays null until setAppId is called.
 */
public class InitData {

    private boolean isShowFloat;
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
        // optInt gives 0 when the key is missing, so a missing floating_window leaves the float
        // hidden. Malformed JSON throws instead.
        isShowFloat = jsonObject.optInt("floating_window") == 1;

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
}
