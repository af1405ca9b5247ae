/*
 * Launches an Alipay payment from an order JSON and reports the outcome to the hosting pay screen.
 * startPay takes the "orderString" value and runs the SDK's blocking payV2 call on a new thread,
 * so the caller returns at once. The SDK status is mapped to a PayListener code and passed to the
 * context's onResult, not to the listener.
 */
package com.dramevex.gamesdk.pay.mode.alipay;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.mode.PayBase;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayMode extends PayBase {
    /**
     * 支付宝返回的支付状态码
     */
    private static final String ALIPAY_SUCCESS = "9000";
    private static final String ALIPAY_CANCEL = "6001";

    public AliPayMode(PayListener listener, PayBaseActivity context) {
        super(listener, context);
    }

    @Override
    public void startPay(String payInfoStr) throws JSONException {
        // get throws JSONException when "orderString" is absent, so startPay fails before any
        // thread starts; String.valueOf stores a non-string value as its text.
        JSONObject orderJSON = new JSONObject(payInfoStr);
        final String orderInfo = String.valueOf(orderJSON.get("orderString"));
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AliPayMode.this.context);
                // payV2 blocks until the Alipay flow ends, hence the separate thread; true is the
                // SDK's show-loading flag.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                AliPayResult payResult = new AliPayResult(result);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                // 结果码: 0 成功, 1 失败, 2 取消
                if (TextUtils.equals(resultStatus, ALIPAY_SUCCESS)) {
                    AliPayMode.this.context.onResult(PayListener.PAY_SUCCESS, "支付成功");
                } else if (TextUtils.equals(resultStatus, ALIPAY_CANCEL)) {
                    AliPayMode.this.context.onResult(PayListener.PAY_CANCEL, "支付取消");
                } else {
                    // Any other status, including an empty or unknown one, counts as failure and
                    // is also logged with the status code and uploaded with the result text.
                    AliPayMode.this.context.onResult(PayListener.PAY_FAILD, "支付失败");
                    Logger.logError(resultStatus, "alipay faild " + resultInfo);
                    EventHandler.uploadRuntime("alipay faild " + resultInfo);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public int getPayWay() {
        return PAY_ALIPAY;
    }
}
