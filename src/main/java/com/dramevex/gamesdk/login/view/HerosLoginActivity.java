/*
 * Runs a two-step SMS login. The user enters an 11-digit phone number and must have the agreement
 * ticked. The screen then switches to the code stage, where a code is sent and login is started
 * through LoginController. goStagePhoneNum and goStageCode always change the two containers'
 * visibility and currentStage together. Because of that, the back icon in the code stage returns
 * to the phone stage, while back in the phone stage, or close, ends the activity. agreementChecked
 * starts from the agreementStatus setting and then changes through the checkbox row or by agreeing
 * in the agreement dialog.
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
import com.dramevex.gamesdk.login.controller.LoginController;
import com.dramevex.gamesdk.login.dialog.AgreementDialog;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.ResourceUtils;
import com.dramevex.gamesdk.view.SDKToast;

public class HerosLoginActivity extends BaseActivity implements View.OnClickListener{

	
	private RelativeLayout mHerosLoginTitleRl;
	private ImageView mHerosLoginBackIm;
	private ImageView mHerosLoginLogoIm;
	private ImageView mHerosLoginCloseIm;
	private RelativeLayout mHerosLoginTitleLine;
	private TextView mHerosAndTv;
	private RelativeLayout mHerosPhonenumRl;
	private TextView mHerosLoginCountryCodeTv;
	private View mHerosPhoneIntervalV;
	private EditText mHerosPhonenumEt;
	private RelativeLayout mHerosCodeRl;
	private RelativeLayout mAgreementTipRl;
	private RelativeLayout mHerosLoginAgreementStatusRl;
	private ImageView mHerosLoginAgreementStatusIv;
	private TextView mHerosLoginReadedTv;
	private TextView mHerosAgreementTv;
	private TextView mHerosPrivacyTv;
	
	private RelativeLayout mHerosPhonenumContainer;
	private RelativeLayout mHerosCodeContainer;
	private Button mHerosLoginNextButton;
	private TextView mHerosdkLoginRegisterTip;
	private TextView mLoginCodeSendedTv;
	
	private EditText mHerosLoginCodeEt;
	private TextView mHerosLoginSendCode;
	private Button mHerosLoginBtn;
	
	
	private LoginController mLoginController;
	/**
	 * Gate read by goNext; written only by setAgreementViewStatus, changeCheck and
	 * checkedAgreement.
	 */
	private boolean agreementChecked = false;
	/**
	 * Read once when the activity is created. 0 hides the agreement row and counts as accepted, 1
	 * shows it ticked, 2 shows it unticked. Any other value keeps the row visible with agreementChecked
	 * false.
	 */
	private int agreementStatus = LoginModel.getAgreementStatus();
	/**
	 * Tells the back icon which stage is showing; kept in step with container visibility by the
	 * two stage methods.
	 */
	private int currentStage = STAGE_INPUT_PHONENUM;
	private static final int STAGE_INPUT_PHONENUM = 1;
	private static final int STAGE_INPUT_CODE = 2;
	
	
	
	/**
	 * Null until goNext accepts a number; after that, resends and login use this stored value, not
	 * the live phone field.
	 */
	private String currentPhoneNum;
	
	@Override
	protected int getLayoutId() {
		return ResourceUtils.getLayoutRes(this, "heros_login_layout");// 获取布局
	}

	@Override
	protected void initView() {
		mHerosLoginBackIm = (ImageView) findViewById(ResourceUtils.getWidgetRes(this, "heros_login_back_im"));
		mHerosLoginCloseIm = (ImageView) findViewById(ResourceUtils.getWidgetRes(this, "heros_login_close_im"));
		mHerosPhonenumContainer = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(this, "heros_phonenum_container"));
		mHerosLoginCountryCodeTv = (TextView) findViewById(ResourceUtils.getWidgetRes(this, "heros_login_country_code_tv"));
		mHerosPhonenumEt = (EditText) findViewById(ResourceUtils.getWidgetRes(this, "heros_phonenum_et"));
		mHerosLoginNextButton = (Button) findViewById(ResourceUtils.getWidgetRes(this, "heros_login_next_button"));
		mHerosdkLoginRegisterTip = (TextView) findViewById(ResourceUtils.getWidgetRes(this, "herosdk_login_register_tip"));
		mAgreementTipRl = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(this, "heros_agreement_tip_rl"));
		mHerosLoginAgreementStatusIv = (ImageView) findViewById(ResourceUtils.getWidgetRes(this, "heros_login_agreement_status_iv"));
		mHerosLoginReadedTv = (TextView) findViewById(ResourceUtils.getWidgetRes(this, "heros_login_readed_tv"));
		mHerosAgreementTv = (TextView) findViewById(ResourceUtils.getWidgetRes(this, "heros_agreement_tv"));
		mHerosPrivacyTv = (TextView) findViewById(ResourceUtils.getWidgetRes(this, "heros_privacy_tv"));
		mHerosCodeContainer = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(this, "heros_code_container"));
		mLoginCodeSendedTv = (TextView) findViewById(ResourceUtils.getWidgetRes(this, "login_code_sended_tv"));
		mHerosLoginCodeEt = (EditText) findViewById(ResourceUtils.getWidgetRes(this, "heros_login_code_et"));
		mHerosLoginSendCode = (TextView) findViewById(ResourceUtils.getWidgetRes(this, "heros_login_send_code"));
		mHerosLoginBtn = (Button) findViewById(ResourceUtils.getWidgetRes(this, "heros_login_btn"));
		mHerosLoginAgreementStatusRl = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(this, "heros_login_agreement_status_rl"));
		// Must follow the lookups above, because both calls touch the containers and the agreement
		// icon found there.
		goStagePhoneNum();
		setAgreementViewStatus();
	}
	
	private void goStagePhoneNum(){
		mHerosPhonenumContainer.setVisibility(View.VISIBLE);
		mHerosCodeContainer.setVisibility(View.GONE);
		currentStage = STAGE_INPUT_PHONENUM;
	}
	
	private void goStageCode(){
		mHerosPhonenumContainer.setVisibility(View.GONE);
		mHerosCodeContainer.setVisibility(View.VISIBLE);
		currentStage = STAGE_INPUT_CODE;
	}

	@Override
	protected void initEvent() {
		mHerosLoginBackIm.setOnClickListener(this);
		mHerosLoginCloseIm.setOnClickListener(this);
		mHerosLoginNextButton.setOnClickListener(this);
		mHerosAgreementTv.setOnClickListener(this);
		mHerosPrivacyTv.setOnClickListener(this);
		mHerosLoginSendCode.setOnClickListener(this);
		mHerosLoginBtn.setOnClickListener(this);
		mHerosLoginAgreementStatusRl.setOnClickListener(this);
		mHerosLoginReadedTv.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// BaseActivity calls initData before initEvent, so the controller exists before any click
		// handler can use it.
		mLoginController = new LoginController(this, UserManager.getInstance());// 控制器初始化
	}
	
	/**
	 * 根据配置显示用户协议是否勾选
	 */
	private void setAgreementViewStatus(){
		// The three checks are independent. For 2 the icon shows unticked and the flag is false.
		// For a value such as 5 nothing here runs, so the row stays visible, the icon keeps its
		// layout drawable, and the flag keeps its initial false.
		if(agreementStatus == 0){
			mAgreementTipRl.setVisibility(View.GONE);
			agreementChecked = true;
		}  
		
		if (agreementStatus == 1) {
			mHerosLoginAgreementStatusIv.setBackground(ResourceUtils.getResDrawable(this, "heros_login_agreement_check"));
			agreementChecked = true;

		}
		
		if (agreementStatus == 2) {
			mHerosLoginAgreementStatusIv.setBackground(ResourceUtils.getResDrawable(this, "heros_login_agreement_uncheck"));
			agreementChecked = false;
			
		}
	}
	
	/**
	 * 检查用户协议
	 */
	private void checkAgreementViewStatus(){
		// Only warns; the caller must still test agreementChecked itself.
		if (!agreementChecked) {
			SDKToast.showMiddle(this, "请勾选同意用户协议和隐私协议");
		}
	}
	
	/**用户协议Check UN_Check 切换*/
	public void changeCheck() {
		// Flips both the icon and the flag together, so two taps on the row return to the starting
		// state.
		if (agreementChecked) {
			mHerosLoginAgreementStatusIv.setBackground(ResourceUtils.getResDrawable(this,"heros_login_agreement_uncheck"));

			agreementChecked = false;
		} else {
			
			mHerosLoginAgreementStatusIv.setBackground(ResourceUtils.getResDrawable(this,"heros_login_agreement_check"));
			agreementChecked = true;

		}
	}
	
	/**用户勾选同意用户协议*/
	public void checkedAgreement() {
		mHerosLoginAgreementStatusIv.setBackground(ResourceUtils.getResDrawable(this,"heros_login_agreement_check"));
		agreementChecked = true;
	}
	

	@Override
	public void onClick(View v) {

		// The branches are separate ifs, not else-ifs; each one compares the clicked id against
		// one view's id.
		int targetId = v.getId();
		//返回
		if (targetId == mHerosLoginBackIm.getId()) {
			if(currentStage == STAGE_INPUT_CODE){
				goStagePhoneNum();
			}else{
				finish();
			}
		}
		//关闭
		if(targetId == mHerosLoginCloseIm.getId()){
			finish();
		}
		//两步登录的下一步按钮相应点击事件
		if(targetId == mHerosLoginNextButton.getId()){
			// When ActionUtil.isFastClick returns true the tap is dropped, so a quick double tap
			// does not send two codes.
			if(!ActionUtil.isFastClick()){
				goNext();
			}
		}
		//切换用户协议勾选状态
		if (targetId == mHerosLoginAgreementStatusRl.getId()) {
			changeCheck();
		}
		
		//点击查看用户协议和隐私条款
		if (targetId == mHerosAgreementTv.getId()||targetId == mHerosPrivacyTv.getId()) {
			// A new dialog is built on each tap. Declining changes nothing; agreeing ticks the box
			// only if it is not already ticked.
			new AgreementDialog(this, new AgreementDialog.AgreeCallBack() {
				@Override
				public void onDisAgree() {
					
				}

				@Override
				public void onAgree() {
					if (!agreementChecked) {
						checkedAgreement();			
					}
					
				}
			}).show();	
		}
		//验证码发送
		if(targetId == mHerosLoginSendCode.getId()){
			if(!ActionUtil.isFastClick()){
				// Uses the number stored by goNext, so edits made to the phone field after Next do
				// not affect a resend.
				mLoginController.sendSecurityCode(this, mHerosLoginSendCode, currentPhoneNum);
			}
		}
		//登录
		if (targetId == mHerosLoginBtn.getId()) {
			// Passes whatever the code field holds, including an empty string, together with
			// currentPhoneNum.
			codeLogin();//登录验证
		}			
	}
	
	
	/**点击下一步按钮触发调用
	 * 校验手机号和用户协议勾选状态，通过后进入验证码输入并发送验证码
	 */
	private void goNext(){
		String phoneNum = mHerosPhonenumEt.getText().toString();
		// Both failures show the same toast. Only the length is tested, so "1380013" (7
		// characters) is rejected, while any 11 characters pass.
		if(CharUtils.isEmpty(phoneNum)){
			SDKToast.showMiddle(this, "请输入11位手机号");
			return;
		}
		if(phoneNum.length() != 11){
			SDKToast.showMiddle(this, "请输入11位手机号");
			return;
		}
		// The toast is shown only when agreementChecked is false.
		checkAgreementViewStatus();
		
		if(!agreementChecked){
			return;
		}else{
			// The number is stored and the old code cleared before switching stage. The first code
			// is then sent without a tap, so pressing Next again after going back sends a fresh
			// code.
			currentPhoneNum = phoneNum;
			mLoginCodeSendedTv.setText("发送验证码至+86 " + currentPhoneNum);
			mHerosLoginCodeEt.setText("");
			goStageCode();
			mLoginController.sendSecurityCode(this, mHerosLoginSendCode, currentPhoneNum);
		}
	}
	
	
	/**短信验证码登录*/
	private void codeLogin(){
		String code = String.valueOf(mHerosLoginCodeEt.getText());
		mLoginController.startCodeLogin(this, currentPhoneNum, code);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Passes every key through unchanged, so the hardware back key gets the default Activity
		// handling at both stages. The back icon behaves differently, stepping from the code stage
		// back to the phone stage.
		return super.onKeyDown(keyCode, event);
	}


}
