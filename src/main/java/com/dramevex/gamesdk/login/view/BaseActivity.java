/*
 * Gives each subclass a fixed startup order: onCreate sets the layout only when getLayoutId
 * returns nonzero, then calls initView, initData and initEvent. A shared loading dialog is shown
 * as non-cancelable and hidden by two helpers that print any exception instead of throwing it.
 */
package com.dramevex.gamesdk.login.view;

import android.app.Activity;
import android.os.Bundle;

import com.dramevex.gamesdk.view.LoadingDialog;

public abstract class BaseActivity extends Activity{
	
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Built before the subclass hooks run, so any of them may call showLoadingDialog.
		mLoadingDialog = new LoadingDialog(this);
		
		if(getLayoutId() != 0){
			setContentView(getLayoutId());
		}
		
		initView();
		initData();
		initEvent();
	}
	
	/** 获取布局Id */
	protected abstract int getLayoutId();
	/** 初始化控件 */
	protected abstract void initView();
	/** 初始化事件触发 */
	protected abstract void initEvent();
	/** 设置数据 */
	protected abstract void initData();
	
	
	/** 显示加载中 */
	public void showLoadingDialog(){
		try {
			mLoadingDialog.setCancelable(false);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.dismiss();
			mLoadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 关闭加载中 */
	public void dismissLoadingDialog(){
		try {
			mLoadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
