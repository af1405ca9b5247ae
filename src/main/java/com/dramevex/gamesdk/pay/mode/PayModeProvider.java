/*
 * Picks the payment channel implementation from a numeric code, passing every implementation the
 * same listener and activity.
 */
package com.dramevex.gamesdk.pay.mode;

import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.mode.alipay.AliPayMode;
import com.dramevex.gamesdk.pay.mode.alipay.HuabeiPayMode;
import com.dramevex.gamesdk.pay.mode.wechatpay.WechatPayMode;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;

public class PayModeProvider {

    public static PayMode createPayMode(int payway, PayBaseActivity context, PayListener listener){
        if (payway == PayMode.PAY_WECHAT){
            return new WechatPayMode(listener, context);
        }else if(payway == PayMode.PAY_HUABEI){
            return new HuabeiPayMode(listener, context);
        }
        else {
            return new AliPayMode(listener, context);
        }
    }
}
