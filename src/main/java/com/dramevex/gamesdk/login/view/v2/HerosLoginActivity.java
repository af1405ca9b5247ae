/*
 * Phone-number and SMS-code login screen: it finds its views, routes every clickable one to the
 * single onClick dispatcher, and hands checked input to LoginController either to send a code or
 * to log in. Both actions share the agreementChecked flag. That flag starts from LoginModel's
 * agreement status, is toggled by the checkbox row and is forced by the AgreementDialog callbacks,
 * and neither action proceeds while it is false. currentPhoneNum keeps the last phone number that
 * passed the length check.
 */
package com.dramevex.gamesdk.login.view.v2;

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
    private ImageView mHerosLoginAgreementStatusIv;

    private EditText mHerosLoginCodeEt;
    private TextView mHerosAgreementTv;
    private TextView mHerosPrivacyTv;
    private TextView mHerosLoginSendCode;
    private Button mHerosLoginBtn;

    private LoginController mLoginController;
    private Drawable mCheckDrawable;
    private Drawable mUnCheckDrawable;
    private boolean agreementChecked = false;
    /**
     * Read once when the activity object is constructed, so this screen does not see a later
     * change in LoginModel.
     */
    private int agreementStatus = LoginModel.getAgreementStatus();
    private RelativeLayout mHerosLoginAgreementStatusRl;
    private AgreementDialog agreementDialog;
    private String currentPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutRes(this, "heros_login_layout_v2");
    }

    @Override
    protected void initView() {
        mHerosLoginCloseIm = findViewById(R.id.heros_login_close_im_v2);
        mHerosPhonenumEt = findViewById(R.id.heros_login_phone_et_v2);
        mHerosLoginAgreementStatusIv = findViewById(R.id.heros_login_agreement_status_iv_v2);
        mHerosLoginCodeEt = findViewById(R.id.heros_login_code_et_v2);
        mHerosAgreementTv = findViewById(R.id.heros_agreement_tv_v2);
        mHerosPrivacyTv = findViewById(R.id.heros_privacy_tv_v2);
        mHerosLoginSendCode = findViewById(R.id.heros_login_send_code_v2);
        mHerosLoginBtn = findViewById(R.id.heros_login_btn_v2);
        mHerosLoginAgreementStatusRl = findViewById(R.id.heros_login_agreement_status_rl_v2);

        // The drawables are loaded before setAgreementViewStatus, which applies them; loading them
        // afterwards would set a null background.
        mCheckDrawable = ResourceUtils.getResDrawable(this, "herosdk_check");
        mUnCheckDrawable = ResourceUtils.getResDrawable(this, "herosdk_uncheck");
        setAgreementViewStatus();
        // The callbacks only move the flag toward the user's answer: agreeing leaves it checked
        // and disagreeing leaves it unchecked, whatever it was before, so answering the same way
        // twice never toggles it back.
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

    /**
     * The listeners are attached to views found in initView, so this must run after initView or it
     * throws NullPointerException.
     */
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
    public void onClick(View v) {
        final int id = v.getId();
        if (id == mHerosLoginCloseIm.getId()) {
            finish();
        }
        if (id == mHerosLoginAgreementStatusRl.getId()) {
            changeCheck();
        }

        if (id == mHerosAgreementTv.getId() || id == mHerosPrivacyTv.getId()) {
            agreementDialog.show();
        }
        if (id == mHerosLoginSendCode.getId()) {
            // Only the send-code button is throttled: a tap that ActionUtil.isFastClick reports as
            // too soon is dropped.
            if (!ActionUtil.isFastClick()) {
                goNext();
            }
        }

        if (id == mHerosLoginBtn.getId()) {
            codeLogin();
        }
    }

    /**
     * Checks the phone before the agreement, so a bad number shows only the number hint; for
     * example "1380013800" (10 characters) stops at the length check.
     */
    private void goNext() {
        final String phone = CharUtils.replaceBlank(mHerosPhonenumEt.getText().toString());
        if (CharUtils.isEmpty(phone)) {
            SDKToast.showMiddle(HerosLoginActivity.this, "请输入11位手机号");
            return;
        }
        // Length is counted after CharUtils.replaceBlank, and only the length is checked, not
        // whether every character is a digit.
        if (phone.length() != 11) {
            SDKToast.showMiddle(HerosLoginActivity.this, "请输入11位手机号");
            return;
        }
        checkAgreementViewStatus();
        if (!agreementChecked) return;
        currentPhoneNum = phone;
        // Clears the code field before requesting a new code, so a code typed for an earlier
        // request is not submitted with the new one.
        mHerosLoginCodeEt.setText("");
        mLoginController.sendSecurityCode(this, mHerosLoginSendCode, currentPhoneNum);
    }

    /**
     * Checks the agreement before the phone, which is the reverse of goNext, so with both wrong
     * only the agreement hint shows.
     */
    private void codeLogin() {
        checkAgreementViewStatus();
        if (!agreementChecked) return;

        final String phone = CharUtils.replaceBlank(mHerosPhonenumEt.getText().toString());
        if (CharUtils.isEmpty(phone)) {
            SDKToast.showMiddle(HerosLoginActivity.this, "请输入11位手机号");
            return;
        }
        if (phone.length() != 11) {
            SDKToast.showMiddle(HerosLoginActivity.this, "请输入11位手机号");
            return;
        }
        currentPhoneNum = phone;
        // The code gets no local check, and an empty string is passed on to startCodeLogin.
        final String code = CharUtils.replaceBlank(mHerosLoginCodeEt.getText().toString());
        mLoginController.startCodeLogin(this, currentPhoneNum, code);
    }

    //  设置初始图标
    private void setAgreementViewStatus() {
        // Status 0 marks agreement without changing the icon, 1 shows the check icon, and 2 shows
        // the uncheck icon. Any other value leaves agreementChecked false and the icon as the
        // layout set it.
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
     * This only shows a hint. Callers must still return when agreementChecked is false.
     */
    private void checkAgreementViewStatus() {
        if (!agreementChecked) SDKToast.showMiddle(this, "请勾选同意用户协议和隐私协议");
    }

    //  切换选中状态
    public void changeCheck() {
        // The icon and the flag change together, so the image matches the flag after each toggle;
        // AgreementDialog's onDisAgree also calls this method.
        if (agreementChecked) {
            mHerosLoginAgreementStatusIv.setBackground(mUnCheckDrawable);
            agreementChecked = false;
        } else {
            mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
            agreementChecked = true;
        }
    }

    /**
     * Unlike changeCheck this never unchecks, which is why onAgree can use it to force the checked
     * state.
     */
    public void checkedAgreement() {
        mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
        agreementChecked = true;
    }


}
