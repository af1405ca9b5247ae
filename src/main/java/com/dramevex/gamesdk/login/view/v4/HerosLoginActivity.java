/*
 * Phone-number login screen. The user enters an 11-character number, requests a verification code,
 * types it in and logs in through LoginController. Nothing is sent unless agreementChecked is
 * true. That flag starts from LoginModel.getAgreementStatus() and is toggled by tapping the
 * checkbox row. The agree and disagree buttons of AgreementDialog, which either agreement link
 * opens, force it on or off. Every method that changes the flag also sets the checkbox image,
 * except status 0 at start, which leaves the image as the layout set it.
 */
package com.dramevex.gamesdk.login.view.v4;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.controller.LoginController;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.view.BaseActivity;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.ResourceUtils;
import com.dramevex.gamesdk.view.SDKToast;

public class HerosLoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mHerosLoginCloseIm;
    private EditText mHerosPhonenumEt;
    private EditText mHerosLoginCodeEt;
    private TextView mHerosAgreementTv;
    private TextView mHerosPrivacyTv;
    private Button mHerosLoginBtn;
    private TextView mHerosLoginSendCode;

    private LoginController mLoginController;

    private Drawable mCheckDrawable;
    private Drawable mUnCheckDrawable;
    /**
     * Read once, when the activity instance is created.
     */
    private int agreementStatus = LoginModel.getAgreementStatus();
    private AgreementDialog agreementDialog;
    private String currentPhoneNum;
    private boolean agreementChecked = false;
    private ImageView mHerosLoginAgreementStatusIv;
    private RelativeLayout mHerosLoginAgreementStatusRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.heros_login_layout_v4;
    }

    @Override
    protected void initView() {
        mHerosLoginCloseIm = (ImageView) findViewById(R.id.heros_login_close_im_v4);
        mHerosPhonenumEt = (EditText) findViewById(R.id.heros_login_phone_et_v4);
        mHerosLoginAgreementStatusIv = (ImageView) findViewById(R.id.heros_login_agreement_status_iv_v4);
        mHerosLoginCodeEt = (EditText) findViewById(R.id.heros_login_code_et_v4);
        mHerosAgreementTv = (TextView) findViewById(R.id.heros_agreement_tv_v4);
        mHerosPrivacyTv = (TextView) findViewById(R.id.heros_privacy_tv_v4);
        mHerosLoginSendCode = (TextView) findViewById(R.id.heros_login_send_code_v4);
        mHerosLoginBtn = (Button) findViewById(R.id.heros_login_btn_v4);
        mHerosLoginAgreementStatusRl = (RelativeLayout) findViewById(R.id.heros_login_agreement_status_rl_v4);
        mCheckDrawable = ResourceUtils.getResDrawable(this, "herosdk_check_v4");
        mUnCheckDrawable = ResourceUtils.getResDrawable(this, "herosdk_uncheck_v4");
        // Must follow the two drawable lookups, since setAgreementViewStatus puts them on the
        // checkbox image.
        setAgreementViewStatus();
        // The dialog only makes the flag match the button pressed: agree ticks the box if it is
        // unticked, and disagree unticks it if it is ticked. Closing the dialog changes nothing.
        agreementDialog = new AgreementDialog(this, new AgreementDialog.AgreeCallBack() {
            @Override
            public void onAgree() {
                 if (!agreementChecked) {
                     checkedAgreement();
                 }
            }

            @Override
            public void onDisAgree() {
                if (agreementChecked) {
                    changeCheck();
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        mHerosLoginCloseIm.setOnClickListener(this);
        mHerosAgreementTv.setOnClickListener(this);
        mHerosPrivacyTv.setOnClickListener(this);
        mHerosLoginSendCode.setOnClickListener(this);
        mHerosLoginBtn.setOnClickListener(this);
        mHerosLoginAgreementStatusRl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mLoginController = new LoginController(this, UserManager.getInstance());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == mHerosLoginCloseIm.getId()) {
            finish();
        }
        if (id == mHerosLoginAgreementStatusRl.getId()) {
            changeCheck();
        }
        if (id == mHerosAgreementTv.getId() || id == mHerosPrivacyTv.getId()) {
            agreementDialog.show();
        }
        // Requesting a code is ignored whenever ActionUtil.isFastClick() returns true.
        if(id==mHerosLoginSendCode.getId()&&!ActionUtil.isFastClick()){
                goNext();
        }
        if(id==mHerosLoginBtn.getId()){
               codeLogin();
        }
    }

    /**
     * Checks run in this order: empty number, then a length other than 11 (both show the same
     * toast), then the agreement flag. For input 12345 the length check fails and no code is
     * requested. If all pass, the number is saved as currentPhoneNum and the code field is
     * cleared. The controller is then asked to send a code, with the send-code view passed along.
     */
    private void goNext(){

            String phoneNum = CharUtils.replaceBlank(mHerosPhonenumEt.getText().toString());
            if(CharUtils.isEmpty(phoneNum)){
                SDKToast.showMiddle(this,"请输入11位手机号");
                return;
            }
            if(phoneNum.length()!=11){
                SDKToast.showMiddle(this,"请输入11位手机号");
                return;
            }
            checkAgreementViewStatus();
            if(!agreementChecked) return;
            currentPhoneNum = phoneNum;
            mHerosLoginCodeEt.setText("");
            mLoginController.sendSecurityCode(this,mHerosLoginSendCode,currentPhoneNum);
    }

    /**
     * Checks the agreement before the number, the reverse of goNext, so with the box unticked only
     * the agreement toast appears. The code is not checked here; it goes to startCodeLogin after
     * blank stripping, even if empty.
     */
    private void codeLogin(){
        checkAgreementViewStatus();
        if(!agreementChecked) return;
        String phoneNum = CharUtils.replaceBlank(mHerosPhonenumEt.getText().toString());
        if(CharUtils.isEmpty(phoneNum)){
            SDKToast.showMiddle(this,"请输入11位手机号");
            return;
        }
        if(phoneNum.length()!=11){
            SDKToast.showMiddle(this,"请输入11位手机号");
            return;
        }

        currentPhoneNum = phoneNum;
        String code =CharUtils.replaceBlank(mHerosLoginCodeEt.getText().toString());
        mLoginController.startCodeLogin(this,currentPhoneNum,code);
    }

    /**
     * Values other than 0, 1 and 2 leave agreementChecked false and the image untouched.
     */
    private void setAgreementViewStatus() {
        // 0、1 视为已勾选协议，2 为未勾选
        if (agreementStatus == 0) {
            agreementChecked = true;
        }
        if (agreementStatus == 1) {
            mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
            agreementChecked = true;
        }
        if (agreementStatus == 2) {
            mHerosLoginAgreementStatusIv.setBackground(mUnCheckDrawable);
            agreementChecked = false;
        }
    }

    /**
     * Only shows the toast. Callers must still test agreementChecked themselves and return.
     */
    private void checkAgreementViewStatus() {
        if (!agreementChecked) {
            SDKToast.showMiddle(this, "请勾选同意用户协议和隐私协议");
        }
    }

    /**
     * Flips the flag and swaps the image in one step, so the two stay in step.
     */
    public void changeCheck() {
        if (agreementChecked) {
            mHerosLoginAgreementStatusIv.setBackground(mUnCheckDrawable);
            agreementChecked = false;
        } else {
            mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
            agreementChecked = true;
        }
    }

    /**
     * Unlike changeCheck, calling this when already checked changes nothing but re-setting the
     * same image.
     */
    public void checkedAgreement() {
        mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
        agreementChecked = true;
    }
}
