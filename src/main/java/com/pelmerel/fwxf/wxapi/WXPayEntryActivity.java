/*
 * Declares an activity with no members of its own, so all of its behaviour comes from
 * WXPayEntryActivityBase.
 */
package com.pelmerel.fwxf.wxapi;

import com.dramevex.gamesdk.pay.mode.wechatpay.WXPayEntryActivityBase;

public class WXPayEntryActivity extends WXPayEntryActivityBase
{
}
