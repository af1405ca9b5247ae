/*
 * Base for the pay screens. onCreate reads the order number from the launching intent, loads the
 * matching PayBundle from PayManager for its order info and listener, and then lets the subclass
 * build its views. continuePay maps the selected payment choice to a PayMode, builds it with this
 * activity and the listener, and submits the order map. Results reach the listener through
 * onResult, or as PAY_FAILD when createOrder throws OrderInfoException; both paths finish the
 * activity.
 */
package com.dramevex.gamesdk.pay.view;

import android.app.Activity;
import android.os.Bundle;

import com.dramevex.gamesdk.exception.OrderInfoException;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.PayBundle;
import com.dramevex.gamesdk.pay.PayManager;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.mode.PayMode;
import com.dramevex.gamesdk.pay.mode.PayModeProvider;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.view.LoadingDialog;

/**
 * 支付界面通用基类，不同版本支付界面需实现抽象方法
 *
 */
public abstract class PayBaseActivity extends Activity{
	/** 订单信息 */
	protected OrderInfo orderInfo;
	/** 订单操作的盒子 */
	protected PayMode payMode;
	/** 订单唯一识别码 */
	protected String orderNum;
	/** 订单回调监听 */
	protected PayListener listener;
	/** 加载动画 */
	protected LoadingDialog loadingDialog;
	/** 当前选中的支付方式 */
	protected int payCheck = CHECKED_ALIPAY;
	/** 选择微信支付 */
	protected static final int CHECKED_WECHAT = 1;
	/** 选择支付宝支付 */
	protected static final int CHECKED_ALIPAY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// The key must match the "orderNumber" extra that each ViewAdapter puts into the intent.
		this.orderNum = String.valueOf(getIntent().getExtras().get("orderNumber"));
		// The order info and listener are loaded before initView, so subclass views can already
		// read them.
		initOrderInfo(orderNum);
		initView();
		// loadingDialog is created only after initView; showLoading creates one itself if it is
		// still null.
		loadingDialog = new LoadingDialog(this);
	}

	private PayBundle getBundleInfo(String orderNum) {
		return PayManager.getInstance().getBundle(orderNum);
	}

	/**
	 * 初始化订单信息
	 *
	 * */
	private void initOrderInfo(String orderNum) {
		PayBundle bundle = getBundleInfo(orderNum);
		this.orderInfo = bundle.getOrderInfo();
		this.listener = bundle.getPayListener();
	}

	// 版本的UI 配置
	protected abstract int getLayoutId();
	
	protected abstract void initView();

	/**
	 * 开始支付，通过支付类型来区分支付渠道
	 *
	 * */
	protected void continuePay() {
		// 支付类型：微信为PAY_WECHAT，支付宝及其他为PAY_ALIPAY
		int payType = PayMode.PAY_ALIPAY;
		// PAY_ALIPAY is the default, so any payCheck other than CHECKED_WECHAT pays through
		// PAY_ALIPAY. For example, payCheck 5 still ends up as PAY_ALIPAY.
		if(payCheck == CHECKED_WECHAT){
			payType = PayMode.PAY_WECHAT;
		}
		if (payCheck == CHECKED_ALIPAY) {
			payType = PayMode.PAY_ALIPAY;
		}
		payMode = PayModeProvider.createPayMode(payType, this, this.listener);
		try {
			payMode.createOrder(orderInfo.toMap());
		} catch (OrderInfoException e) {
			// The exception message goes to the listener as PAY_FAILD and the screen closes; there
			// is no retry.
			this.listener.onResult(PayListener.PAY_FAILD, e.getMessage());
			close();
			e.printStackTrace();
		}
	}

	/**
	 * 调用main中Activity返回结果
	 * @param nRet
	 * @param content
	 */
	public void onResult(final int nRet,final String content){
		// The listener is notified before the activity finishes.
		this.listener.onResult(nRet, content);
		close();
	}

	private void close() {
		this.finish();
	}
	
	public void showLoading() {
		final Activity payActivity = this;
		ActionUtil.mainUIRun(new Runnable() {
			
			@Override
			public void run() {
				if(loadingDialog == null){
					loadingDialog = new LoadingDialog(payActivity);
				}
				// The guard stops repeated showLoading calls from calling show again on a dialog
				// that is already showing.
				if(loadingDialog.isShowing()){
					return;
				}
				loadingDialog.show();
				
			}
		});
	}

	public void closeLoading() {
		ActionUtil.mainUIRun(new Runnable() {
			
			@Override
			public void run() {
				if(loadingDialog != null ){
					loadingDialog.dismiss();
				}
				
			}
		});		
	}
	
}
