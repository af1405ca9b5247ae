/*
 * Collects a name and an ID card number, submits them through RealnameController, and implements
 * RealnameCallback, whose onComplete and onFaild handle the outcome. On success the screen
 * switches to its verified view, and real-name status, birthday and can_login are written to
 * UserCenter before the heartbeat starts. On failure only a toast is shown. isVerified decides
 * both which rows updateView shows and what the confirm button does. The back key is consumed on
 * press and release, so it never closes this screen.
 */
package com.dramevex.gamesdk.login.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.callback.RealnameCallback;
import com.dramevex.gamesdk.login.controller.RealnameController;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.ResourceUtils;
import com.dramevex.gamesdk.view.SDKToast;

public class HerosRealnameActivity extends RealNameBaseActivity implements View.OnClickListener,RealnameCallback{


	private RelativeLayout mHerosRealnameTitleRl;
	private ImageView mHerosRealnameLogoIm;
	private ImageView mHerosRealnameCloseIm;
	private RelativeLayout mHerosRealnameTitleLine;
	private RelativeLayout mHerosRealnameNameRl;
	private EditText mHerosRealnameNameEt;
	private RelativeLayout mHerosRealnameIdRl;
	private EditText mHerosRealnameIdEt;
	private Button mHerosRealnameActivityConfirmBtn;
	private TextView mHerosRealnameVerifiedTitle;
	private TextView mHerosRealnameVerifiedContent;

	private RealnameController mController;
	
	/**
	 * Set true only in onComplete and never cleared, so once verified the input rows stay hidden.
	 */
	private boolean isVerified = false;

	@Override
	protected int getLayoutId() {
		return ResourceUtils.getLayoutRes(this, "heros_realname_activity_layout");
	}

	@Override
	protected void initView() {
		mHerosRealnameTitleRl = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(this, "heros_realname_title_rl"));
		mHerosRealnameLogoIm = (ImageView) findViewById(ResourceUtils.getWidgetRes(this, "heros_realname_logo_im"));
		mHerosRealnameCloseIm = (ImageView) findViewById(ResourceUtils.getWidgetRes(this, "heros_realname_close_im"));
		mHerosRealnameTitleLine = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(this, "heros_realname_title_line"));
		mHerosRealnameNameRl = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(this, "heros_realname_name_rl"));
		mHerosRealnameNameEt = (EditText) findViewById(ResourceUtils.getWidgetRes(this, "heros_realname_name_et"));
		mHerosRealnameIdRl = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(this, "heros_realname_id_rl"));
		mHerosRealnameIdEt = (EditText) findViewById(ResourceUtils.getWidgetRes(this, "heros_realname_id_et"));
		mHerosRealnameActivityConfirmBtn = (Button) findViewById(ResourceUtils.getWidgetRes(this, "heros_realname_activity_confirm_btn"));
		mHerosRealnameVerifiedTitle = (TextView) findViewById(ResourceUtils.getWidgetRes(this, "heros_realname_verified_title"));
		mHerosRealnameVerifiedContent = (TextView) findViewById(ResourceUtils.getWidgetRes(this, "heros_realname_verified_content"));
		// isVerified is still false here, so this first pass shows the name and ID rows.
		updateView();
	}
	
	
	
	public void updateView(){
		if(isVerified){
			mHerosRealnameVerifiedTitle.setVisibility(View.VISIBLE);
			mHerosRealnameVerifiedContent.setVisibility(View.VISIBLE);
			mHerosRealnameNameRl.setVisibility(View.GONE);
			mHerosRealnameIdRl.setVisibility(View.GONE);
		}else{
			mHerosRealnameVerifiedTitle.setVisibility(View.GONE);
			mHerosRealnameVerifiedContent.setVisibility(View.GONE);
			mHerosRealnameNameRl.setVisibility(View.VISIBLE);
			mHerosRealnameIdRl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initEvent() {
		mHerosRealnameActivityConfirmBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Given this activity, which is also the RealnameCallback.
		mController = new RealnameController(this);
	}

	@Override
	public void onClick(View v) {
		int targetViewId = v.getId();
		//返回按钮事件
		if(targetViewId == mHerosRealnameCloseIm.getId()){
		}
		//确定按钮事件
		if(targetViewId == mHerosRealnameActivityConfirmBtn.getId()){
			onConfirm();
		}
	}

	@Override
	public void onComplete(int isMinor, int age, final String birthday, final boolean canLogin) {
		// The flag, view switch, UserCenter writes and heartbeat start are handed to
		// ActionUtil.mainUIRun as one Runnable, so they run together.
		ActionUtil.mainUIRun(new Runnable() {
			@Override
			public void run() {
				// Set before updateView so the verified title and content appear. The canLogin
				// stored a few lines below is what onConfirm later reads through isCan_login.
				isVerified = true;
				updateView();
				UserCenter.getInstance().setRealName(true);
				UserCenter.getInstance().getUserData().setBirthday(birthday);
				UserCenter.getInstance().getUserData().setCan_login(canLogin);
				UserManager.getInstance().startHeartbeat();
			}
		});
	}
	
	@Override
	public void onFaild(int code, String msg) {
		// Every failure shows the same toast, whatever code and msg hold. isVerified stays false,
		// so the form remains for another attempt.
		SDKToast.showMiddle(this, "实名认证未成功，请填写正确的身份信息");
	}
	
	/**
	 * Before verification, shows a toast and logs the user out, then finishes; after verification
	 * it only finishes.
	 */
	private void onClose(){
		if(!isVerified){
			SDKToast.showMiddle(this, "实名认证未完成");
			UserManager.getInstance().onLogout();
		}
		finish();
	}
	
	private void onConfirm(){
		// After success a second confirm closes the screen. If the stored can_login flag is false,
		// underAgeOffline is called after finish.
		if(isVerified){
			finish();
			//未成年用户要进行离线处理
			if(!UserCenter.getInstance().getUserData().isCan_login()){
				UserManager.getInstance().underAgeOffline();
			}
		}else{
			String name = String.valueOf(mHerosRealnameNameEt.getText());
			String idCard = String.valueOf(mHerosRealnameIdEt.getText());
			// Only emptiness is tested, so a one-letter name passes and reaches the controller.
			if(CharUtils.isEmpty(name)){
				SDKToast.showMiddle(this, "请填正确填写您的姓名");
				return;
			}
			if(CharUtils.isEmpty(idCard)){
				SDKToast.showMiddle(this, "请填正确填写您的身份证号码");
				return;
			}
			// Nothing here changes the view; the screen changes only when onComplete runs.
			mController.registerRealname(name, idCard);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumed here and again in onKeyUp, so neither the press nor the release of back reaches
		// the default handling that would finish the activity.
		if(keyCode==KeyEvent.KEYCODE_BACK){return true;}		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){return true;}		
		return super.onKeyUp(keyCode, event);
	}
	

}
