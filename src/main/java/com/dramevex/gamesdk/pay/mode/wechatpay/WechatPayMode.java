/*
 * Starts a WeChat payment from a server order JSON. startPay parses it into a WechatOrder and
 * registers the order's app id; if WeChat is missing it reports failure straight to the listener.
 * Otherwise it sends a PayReq and stores the pay screen in WechatPayHelper, and the result arrives
 * later through WXPayEntryActivityBase.
 */
package com.dramevex.gamesdk.pay.mode.wechatpay;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.mode.PayBase;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;
import com.dramevex.gamesdk.view.SDKToast;

import java.util.Map;

import org.json.JSONException;

public class WechatPayMode extends PayBase {

    public WechatPayMode(PayListener listener, PayBaseActivity context) {
        super(listener, context);
    }

    @Override
    public void startPay(String payInfoStr) throws JSONException {
        WechatOrder order = new WechatOrder(payInfoStr);
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // Registration uses the app id carried in the order, since the API was created with none.
        api.registerApp(order.getAppId());
        if (!api.isWXAppInstalled()) {
            SDKToast.showMiddle(context, "微信未安装，请安装微信或者选择其他支付方式");
            listener.onResult(PayListener.PAY_FAILD, "微信未安装");
            EventHandler.uploadRuntime("wechat pay failed 微信未安装");
            // Returns before the pay screen is stored, so no later WeChat callback can report for
            // this attempt.
            return;
        }
        PayReq payReq = new PayReq();

        payReq.appId = order.getAppId();
        payReq.partnerId = order.getPartnerId();
        payReq.prepayId = order.getPrepayId();
        payReq.packageValue = order.getPackageValue();
        payReq.nonceStr = order.getNonceStr();
        // The timestamp is held as an int but PayReq takes text, so 12 becomes "12".
        payReq.timeStamp = String.valueOf(order.getTimeStamp());
        payReq.sign = order.getSign();
        api.sendReq(payReq);
        WechatPayHelper.getInstance().setPayContext(context);
    }

    @Override
    public void createOrder(Map<String, Object> orderMap) {
        super.createOrder(orderMap);
    }

    @Override
    public int getPayWay() {
        return PAY_WECHAT;
    }
}
