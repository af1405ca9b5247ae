/*
 * Coordinates payment as a single shared instance: init stores the app, channel and WeChat ids,
 * and pay checks login, validates the order through toMap, records the order and its listener
 * keyed by order number, then opens HerosPayActivity with that number. Other code can retrieve the
 * stored order and listener with getBundle. The activity passed to the most recent pay call is
 * kept and later used by showChargeLimit to show the charge limit dialog.
 */
package com.dramevex.gamesdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dramevex.gamesdk.exception.OrderInfoException;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.view.HerosChargeLimitDialog;
import com.dramevex.gamesdk.pay.view.HerosPayActivity;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;

import java.util.HashMap;
import java.util.Map;

public class PayManager {

    private static PayManager payManager;

    private String appId;

    private String channelId;

    private String wxAppid;

    /**
     * Only addBundle writes to this map and nothing in this class removes entries, so an order
     * number that was used once is rejected for the life of this instance.
     */
    private Map<String, PayBundle> bundlesMap = new HashMap<>();

    private Context context;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized PayManager getInstance(){
        if (payManager == null){
            payManager = new PayManager();
        }

        return payManager;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getWxAppid() {
        return wxAppid;
    }

    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
    }

    public void init(String appId, String channelId, String wxAppid){
        setAppId(appId);
        setChannelId(channelId);
        setWxAppid(wxAppid);
    }

    /**
     * Synchronized so the duplicate check and the insert in addBundle cannot interleave between
     * two calls for the same order number.
     */
    public synchronized void pay(Activity activity,OrderInfo orderInfo, PayListener listener){
        context = activity;

        // A logged-out user gets PAY_FAILD at once and logout is triggered; no order is validated
        // or recorded.
        if (!UserCenter.getInstance().isLogined()){
            listener.onResult(PayListener.PAY_FAILD,"用户信息失效");
            UserManager.getInstance().onLogout();
            return;
        }

        try {
            Map<String , Object> map = orderInfo.toMap();

            CharUtils.safePutMap(map, "app_id", appId);
            CharUtils.safePutMap(map, "channel_id", channelId);
            CharUtils.safePutMap(map, "device", "android");

            PayBundle bundle = new PayBundle(orderInfo, listener);
            // A duplicate order number reports PAY_FAILD to the new listener and leaves the first
            // bundle in place.
            if (addBundle(bundle)){
                startPayActivity(activity, orderInfo.getOrderNumber());
            } else {
                listener.onResult(PayListener.PAY_FAILD,"订单已存在");
                Logger.logError("2002", "订单已存在");
            }

        } catch (OrderInfoException e) {
            Logger.logError("2001", e.getMessage());
            listener.onResult(PayListener.PAY_FAILD, e.getMessage());
        }
    }

    private void startPayActivity(Activity activity, String orderNumber) {
        if (UserCenter.getInstance().isLogined()){
            Intent intent = new Intent(activity, HerosPayActivity.class);
            intent.putExtra("orderNumber", orderNumber);
            activity.startActivity(intent);
        }

    }

    private boolean addBundle(PayBundle bundle){
        if (bundlesMap.containsKey(bundle.getOrderInfo().getOrderNumber())){

            return false;
        }else {

            bundlesMap.put(bundle.getOrderInfo().getOrderNumber(), bundle);

            return true;
        }
    }

    public PayBundle getBundle(String orderNumber){
        return bundlesMap.get(orderNumber);
    }

    /**
     * Does nothing if pay has never been called; otherwise the dialog creation is handed to
     * ActionUtil.mainUIRun using the last paying activity.
     */
    public void showChargeLimit() {
        if (context == null){
            return;
        }
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                new HerosChargeLimitDialog(context).show();
            }
        });
    }
}
