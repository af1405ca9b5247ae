/*
 * Collects a name and ID number for real-name verification and submits them through
 * RealnameController, whose result comes back through onComplete or onFaild. Only the confirm
 * button is wired to a listener, and the back key is swallowed, so the screen cannot be dismissed
 * that way. A successful result marks the activity verified and records the real-name and
 * can-login flags in UserCenter. It then starts the heartbeat and closes the screen, handing off
 * to the under-age offline path when login is not allowed.
 */
package com.dramevex.gamesdk.login.view.v4;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.controller.RealnameController;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.RealNameBaseActivity;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.ResourceUtils;
import com.dramevex.gamesdk.view.SDKToast;

public class HerosRealnameActivity extends RealNameBaseActivity implements View.OnClickListener{
	
	private EditText mHerosRealnameNameEt;
	private EditText mHerosRealnameIdEt;
	private Button mHerosRealnameActivityConfirmBtn;
	private RealnameController mController;
	/**
	 * Set only in onComplete; once it is true, the confirm button closes the screen instead of
	 * submitting again.
	 */
	private boolean isVerified = false;
	private View mTitleView;
	private TextView mTipTv;

	@Override
	protected int getLayoutId() {
		return ResourceUtils.getLayoutRes(this, "heros_realname_activity_v4");
	}

	@Override
	protected void initView() {
		mHerosRealnameNameEt = (EditText) findViewById(ResourceUtils.getWidgetRes(this, "heros_name_et_v4"));
		mHerosRealnameIdEt = (EditText) findViewById(ResourceUtils.getWidgetRes(this, "heros_id_et_v4"));
		
		mHerosRealnameActivityConfirmBtn = (Button) findViewById(ResourceUtils.getWidgetRes(this, "heros_realname_activity_confirm_btn_v4"));
	}
	
	/**
	 * Finishes first. If canLogin came back false, isCan_login is false and the under-age
	 * offline path runs.
	 */
	public void updateView() {
		if(isVerified){

			finish();
			if(!UserCenter.getInstance().getUserData().isCan_login()){
				UserManager.getInstance().underAgeOffline();
			}
		}
	}

	@Override
	protected void initEvent() {
		mHerosRealnameActivityConfirmBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mController = new RealnameController(this);
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == mHerosRealnameActivityConfirmBtn.getId()){
			onConfirm();
		}
		
	}

	@Override
	public void onComplete(int isMinor, int age, String birthday, boolean canLogin) {
		// The updates and updateView are wrapped together in one runnable passed to
		// ActionUtil.mainUIRun; isMinor, age and birthday are not used here, and only canLogin is
		// stored.
		ActionUtil.mainUIRun(new Runnable() {
			
			@Override
			public void run() {
				isVerified = true;
				UserCenter.getInstance().setRealName(true);
				// Must be set before updateView, which reads isCan_login straight after.
				UserCenter.getInstance().getUserData().setCan_login(canLogin);
				UserManager.getInstance().startHeartbeat();
				updateView();
			}
		});
	}

	@Override
	public void onFaild(int code, String msg) {
		// The code and message are ignored, so every failure shows the same toast and the form
		// stays open for another attempt.
		SDKToast.showMiddle(this, "实名认证未成功，请填写正确的身份信息");
		
	}

	private void onClose() {
		if(!isVerified){
			SDKToast.showMiddle(this, "实名认证未完成");
			UserManager.getInstance().onLogout();
		}
		finish();
	}
	
	private void onConfirm(){

		// Mirrors updateView: a tap after success closes the screen and, if login is barred, goes
		// to the under-age offline path.
		if(isVerified){
			finish();
			if(!UserCenter.getInstance().getUserData().isCan_login()){
				UserManager.getInstance().underAgeOffline();
			}
		}else{
			// Both fields go through CharUtils.replaceBlank before the emptiness checks, so the
			// checks and the controller see the cleaned text.
			String name = CharUtils.replaceBlank(String.valueOf(mHerosRealnameNameEt.getText()));
			String id = CharUtils.replaceBlank(String.valueOf(mHerosRealnameIdEt.getText()));
			
				// The name is checked before the ID, so each tap reports only the first empty
				// field and sends nothing to the controller.
				if(CharUtils.isEmpty(name)){
					SDKToast.showMiddle(this, "请填正确填写您的姓名");
					return;
				}
				if(CharUtils.isEmpty(id)){
					SDKToast.showMiddle(this, "请填正确填写您的身份证号码");
					return;
				}
				mController.registerRealname(name, id);
		}
	}
	
	// 屏蔽返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes BACK on both key down and key up, so verification ends only
		// through the confirm path.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
