/*
 * Process-wide holder linking a WeChat pay request to its later callback: WechatPayMode stores the
 * pay screen here, and WXPayEntryActivityBase reads it and reports through onResult.
 */
package com.dramevex.gamesdk.pay.mode.wechatpay;

import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;

public class WechatPayHelper {

    private PayListener mPayListener;

    private PayBaseActivity payContext;

    private static WechatPayHelper sWechatPayHelper;

    /**
     * The single instance is created on the first call and kept afterwards.
     */
    public static WechatPayHelper getInstance() {
        if (sWechatPayHelper == null) {
            sWechatPayHelper = new WechatPayHelper();
        }
        return sWechatPayHelper;
    }

    public void setPayListener(PayListener listener) {
        this.mPayListener = listener;
    }

    public PayBaseActivity getPayContext() {
        return payContext;
    }

    public void setPayContext(PayBaseActivity payContext) {
        this.payContext = payContext;
    }

    /**
     * Delivers at most one result per stored screen: the context is cleared after use, so a second
     * call, or one with no stored screen, does nothing.
     */
    public void onResult(int code, String message) {
        if (payContext == null) {
            return;
        }
        payContext.onResult(code, message);
        payContext = null;
    }
}
