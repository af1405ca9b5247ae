/*
 * Collects an activation code, submits it through ActivationController and turns the outcome into
 * a login result. On success the callback marks the screen activated, hands the current user data
 * to the login callback, starts the real-name check and finishes. Any other exit, such as the
 * close icon, reaches onDestroy with isActivated false and reports failure 103 there. The back key
 * is swallowed on both press and release, so it never closes the screen.
 */
package com.dramevex.gamesdk.login.view.v3;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.callback.ActivationCallback;
import com.dramevex.gamesdk.login.controller.ActivationController;
import com.dramevex.gamesdk.login.view.BaseActivity;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.view.SDKToast;

public class HerosActivationActivity extends BaseActivity implements View.OnClickListener {
	private ActivationController activationController;
	
	private ImageView im_close;
	private EditText et_code;
	private Button btn_submit;
	
	/**
	 * Per screen, so each launch starts unactivated and reports its own failure.
	 */
	private boolean isActivated = false;

	@Override
	protected int getLayoutId() {
		return R.layout.heros_activation_activity_v3;
	}

	@Override
	protected void initView() {
		im_close = (ImageView) findViewById(R.id.heros_activation_close_im_v3);
		et_code = (EditText) findViewById(R.id.heros_activation_et_v3);
		btn_submit = (Button) findViewById(R.id.heros_activation_activity_confirm_btn_v3);
	}

	@Override
	protected void initEvent() {
		im_close.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		activationController = new ActivationController(this, new ActivationCallback() {
			
			@Override
			public void onSuccess() {
				// Set before finish so that onDestroy, which runs afterward, skips the failure
				// report.
				isActivated = true;
				UserManager.getInstance().getLoginCallback().onSuccess(UserManager.getCurrentData());
				UserManager.getInstance().checkRealName();
				HerosActivationActivity.this.finish();
			}
			
			@Override
			public void onFailded(int code, String msg) {
				// No message is shown here, and the screen stays open for another code.
				isActivated = false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == im_close.getId()){
			onClose();
		} else if(id == btn_submit.getId()){
			submit();
		}
		
	}
	
	private void submit() {
		String code = CharUtils.replaceBlank(String.valueOf(et_code.getText()));
		if(CharUtils.isEmpty(code)){
			SDKToast.showMiddle(this, "请填写激活码");
			return;
		}
		// Only a non-empty code reaches the controller; its result comes back through the callback
		// built in initData.
		activationController.registerActivition(code);
	}

	/**
	 * Leaving without activation reports code 103 and clears the user, once: finish reaches
	 * onDestroy, which makes that report for every way out without success.
	 */
	private void onClose() {
		//关闭页面
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumed on both key down and key up, so the system back action never finishes this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isActivated is true only after onSuccess, so a screen destroyed after failed attempts,
		// or after none, reports 103 and clears the stored user.
		if(!isActivated) {
			UserManager.getInstance().onFaild(103, "激活失败");
			UserManager.getInstance().clearUserInfo();
		}
	}
}
