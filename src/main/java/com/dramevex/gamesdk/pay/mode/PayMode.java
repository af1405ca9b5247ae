/*
 * Contract for a payment channel: create the server order, give the channel code, then start the
 * client payment from the order data returned by the server.
 */
package com.dramevex.gamesdk.pay.mode;

import java.util.Map;

import org.json.JSONException;

/**
 * 支付的抽象方法接口
 */
public interface PayMode {

    public static final int PAY_WECHAT = 1;

    public static final int PAY_ALIPAY = 2;

    public static final int PAY_HUABEI = 6;

    /**
     * 创建服务器订单
     */
    void createOrder(Map<String, Object> params);

    /**
     * The returned code is sent as pay_way when the order is created, and matches one of the
     * constants above.
     */
    int getPayWay();

    /**
     * Receives the create-order response's data field as a string; a JSONException is caught by
     * the create-order response handler.
     */
    void startPay(String result) throws JSONException;
}
