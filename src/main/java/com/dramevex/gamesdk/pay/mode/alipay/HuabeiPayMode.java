/*
 * Reuses the Alipay flow unchanged for Huabei; only the reported pay way differs, PAY_HUABEI
 * instead of PAY_ALIPAY.
 */
package com.dramevex.gamesdk.pay.mode.alipay;

import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;

public class HuabeiPayMode extends AliPayMode {

    public HuabeiPayMode(PayListener listener, PayBaseActivity context) {
        super(listener, context);
    }

    @Override
    public int getPayWay() {
        return PAY_HUABEI;
    }
}
