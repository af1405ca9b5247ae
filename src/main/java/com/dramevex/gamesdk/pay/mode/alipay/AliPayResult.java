/*
 * Wraps a payV2 result map, copying its resultStatus and result entries once at construction; an
 * absent key leaves the matching getter returning null.
 */
package com.dramevex.gamesdk.pay.mode.alipay;

import java.util.Map;

/**
 * Reads the map returned by PayTask.payV2.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
