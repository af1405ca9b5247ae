/*
 * Parses the WeChat pay order JSON into the seven fields that WechatPayMode copies into a PayReq.
 * Each get throws JSONException if its key is missing, so one absent key fails the whole order.
 */
package com.dramevex.gamesdk.pay.mode.wechatpay;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatOrder {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private Integer timeStamp;
    private String nonceStr;
    private String sign;

    public WechatOrder(String orderJsonStr) throws JSONException {
        JSONObject orderJSon = new JSONObject(orderJsonStr);
        // String.valueOf stores a non-string value as its text, so a JSON null becomes "null".
        appId = String.valueOf(orderJSon.get("appId"));
        partnerId = String.valueOf(orderJSon.get("partnerId"));
        prepayId = String.valueOf(orderJSon.get("prepayId"));
        packageValue = String.valueOf(orderJSon.get("packageValue"));
        // getInt also accepts a numeric string, so "12" and 12 both give 12.
        timeStamp = orderJSon.getInt("timeStamp");
        nonceStr = String.valueOf(orderJSon.get("nonceStr"));
        sign = String.valueOf(orderJSon.get("sign"));
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public Integer getTimeStamp() {
        return timeStamp;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getSign() {
        return sign;
    }
}
