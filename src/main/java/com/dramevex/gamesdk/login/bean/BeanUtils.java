/*
 * Turns a server reply string into a BaseData holding the required status and msg values.
 * getPhoneCode catches parse failures, including a missing key, and returns null, while
 * getBaseData also keeps the optional data object and lets JSONException reach its caller.
 */
package com.dramevex.gamesdk.login.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanUtils {

    public static BaseData getPhoneCode(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            BaseData baseData = new BaseData();
            baseData.setStatus(jsonObject.getInt("status"));
            baseData.setMsg(jsonObject.getString("msg"));
            return baseData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static BaseData getBaseData(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        BaseData baseData = new BaseData();
        baseData.setStatus(jsonObject.getInt("status"));
        baseData.setMsg(jsonObject.getString("msg"));
        baseData.setData(jsonObject.optJSONObject("data"));
        return baseData;

    }

}
