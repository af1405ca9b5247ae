/*
 * Receives WeChat's callback after a payment and turns it into a PayListener result for the pay
 * screen stored in WechatPayHelper. onCreate and onNewIntent both hand the incoming intent to a
 * WeChat API built with PayManager's app id, which then calls onResp. For a pay response the
 * activity finishes at once and shows loading on the stored screen. ActionUtil.mainUIRun, given
 * 2000, then runs a task that closes loading and maps errCode to success, cancel, failure or
 * unknown.
 */
package com.dramevex.gamesdk.pay.mode.wechatpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.pay.PayManager;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.utils.ActionUtil;

public class WXPayEntryActivityBase extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, PayManager.getInstance().getWxAppid());
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest callback intent when the activity is
		// reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(final BaseResp resp) {
		// Only pay responses are handled; any other response type is ignored and leaves the
		// activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			finish();
			final int code = resp.errCode;
			if (WechatPayHelper.getInstance().getPayContext() != null) {
				WechatPayHelper.getInstance().getPayContext().showLoading();
			}
			ActionUtil.mainUIRun(new Runnable() {
				@Override
				public void run() {
					if (WechatPayHelper.getInstance().getPayContext() != null) {
						WechatPayHelper.getInstance().getPayContext().closeLoading();
					}
                    Log.d("WXPayEntryActivityBase", "onPayFinish,errCode=" + resp.errCode);
                    // Only ERR_COMM is also uploaded as a runtime event; the ERR_OK message says
                    // the payment was launched, and every unlisted code becomes PAY_UNKOWN.
                    switch (code) {
						case BaseResp.ErrCode.ERR_OK:
							WechatPayHelper.getInstance().onResult(PayListener.PAY_SUCCESS, "支付拉起成功");
							break;
						case BaseResp.ErrCode.ERR_USER_CANCEL:
							WechatPayHelper.getInstance().onResult(PayListener.PAY_CANCEL, "支付取消");
							break;
						case BaseResp.ErrCode.ERR_COMM:
							EventHandler.uploadRuntime("wechat pay failed");
							WechatPayHelper.getInstance().onResult(PayListener.PAY_FAILD, "支付失败");
							break;
						default:
							WechatPayHelper.getInstance().onResult(PayListener.PAY_UNKOWN, "未知错误");
							break;
					}
				}
			}, 2000);
		}
	}
}
