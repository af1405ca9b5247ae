/*
 * Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt here). Every payment
 * ends unpaid (resultStatus 4000); only a test's own call to setResultStatus changes that.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "订单未支付");
        return result;
    }

    /** For tests only. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }
}
