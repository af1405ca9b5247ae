/*
 * Class with no body. The WeChat SDK looks for a wxapi.WXPayEntryActivity to deliver pay results,
 * and all handling lives in WXPayEntryActivityBase.
 */
package com.pelmerel.wxapi;

import com.dramevex.gamesdk.pay.mode.wechatpay.WXPayEntryActivityBase;

public class WXPayEntryActivity extends WXPayEntryActivityBase {
}
