/*
 * Runs phone-number login by SMS code, gated by an agreement checkbox. initView finds the views,
 * loads the check and uncheck icons, sets the starting tick from agreementStatus and builds an
 * AgreementDialog whose agree ticks the box and whose disagree unticks it. initData creates the
 * LoginController that sends codes and logs in. Clicks on the two agreement links open that
 * dialog, while the send-code text and login button validate the number and the tick;
 * agreementChecked is the one state shared by the checkbox row, the dialog and both actions.
 */
package com.dramevex.gamesdk.login.view.v3;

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

    private LoginController mLoginController;
    private ImageView mHerosLoginCloseIm;
    private EditText mHerosPhonenumEt;
    private EditText mHerosLoginCodeEt;
    private TextView mHerosAgreementTv;
    private TextView mHerosPrivacyTv;
    private TextView mHerosLoginSendCode;
    private Button mHerosLoginBtn;
    /**
     * Holds the last number that passed validation; both sending a code and logging in overwrite
     * it.
     */
    private String currentPhoneNum;
    private RelativeLayout mHerosLoginAgreementStatusRl;
    private ImageView mHerosLoginAgreementStatusIv;
    private Drawable mCheckDrawable,mUnCheckDrawable;

    private AgreementDialog agreementDialog;

    private boolean agreementChecked = false;//勾选隐私政策
    /**
     * Read once, when the activity object is built. 0 counts as ticked without touching the icon,
     * 1 is ticked with the check icon, 2 is unticked. Any other value leaves agreementChecked false.
     */
    private int agreementStatus = LoginModel.getAgreementStatus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.heros_login_layout_v3;
    }

    @Override
    protected void initView() {
        mHerosLoginCloseIm = findViewById(R.id.heros_login_close_im_v3);
        mHerosPhonenumEt = findViewById(R.id.heros_login_phone_et_v3);
        mHerosLoginAgreementStatusIv = findViewById(R.id.heros_login_agreement_status_iv_v3);
        mHerosLoginCodeEt = findViewById(R.id.heros_login_code_et_v3);
        mHerosAgreementTv = findViewById(R.id.heros_agreement_tv_v3);
        mHerosPrivacyTv = findViewById(R.id.heros_privacy_tv_v3);
        mHerosLoginSendCode = findViewById(R.id.heros_login_send_code_v3);
        mHerosLoginBtn = findViewById(R.id.heros_login_btn_v3);
        mHerosLoginAgreementStatusRl = findViewById(R.id.heros_login_agreement_status_rl_v3);
        // The icons are loaded before setAgreementViewStatus, which sets them as the checkbox
        // background.
        mCheckDrawable = ResourceUtils.getResDrawable(this, "herosdk_check_v3");
        mUnCheckDrawable = ResourceUtils.getResDrawable(this, "herosdk_uncheck_v3");
        setAgreementViewStatus();
        // The dialog is built once here and reused on every agreement or privacy link click.
        agreementDialog = new AgreementDialog(HerosLoginActivity.this,new AgreementDialog.AgreeCallBack() {
            @Override
            public void onAgree() {
                // The guards make agreement always end ticked and disagreement always end
                // unticked, whatever the box showed before.
                if (agreementChecked == false) {
                    checkedAgreement();
                }
            }

            @Override
            public void onDisAgree() {
                if (agreementChecked == true) {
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
    public void onClick(View v) {
        int id = v.getId();
        // Each control is checked by its own if. The send-code branch also needs
        // ActionUtil.isFastClick to return false, otherwise the click does nothing.
        if (id == mHerosLoginCloseIm.getId()) {
            finish();
        }
        if (id == mHerosLoginAgreementStatusRl.getId()) {
            changeCheck();
        }
        if (id == mHerosAgreementTv.getId() || id == mHerosPrivacyTv.getId()) {
            agreementDialog.show();
        }
        if (id == mHerosLoginSendCode.getId() && !ActionUtil.isFastClick()) {
            goNext();
        }
        if (id == mHerosLoginBtn.getId()) {
            codeLogin();
        }
    }

    private void goNext() {
        // Checks run in order: empty, then a length of exactly 11 characters, then the tick.
        // Length counts characters, so a 10-digit entry gets the same toast as an empty one, and
        // any 11-character text goes on to the agreement check.
        String phoneNum = CharUtils.replaceBlank(mHerosPhonenumEt.getText().toString());
        if (CharUtils.isEmpty(phoneNum)) {
            SDKToast.showMiddle(HerosLoginActivity.this, "请输入11位手机号");
            return;
        } else if (phoneNum.length() != 11) {
            SDKToast.showMiddle(HerosLoginActivity.this, "请输入11位手机号");
            return;
        }else{
            // checkAgreementViewStatus only shows the toast, so the flag must be tested again
            // right after it.
            checkAgreementViewStatus();
            if (agreementChecked == false) {
                return;
            }
            currentPhoneNum = phoneNum;
            // The code field is cleared before a new code is requested.
            mHerosLoginCodeEt.setText("");
            mLoginController.sendSecurityCode(this, mHerosLoginSendCode, currentPhoneNum);
        }
    }

    private void codeLogin() {
        // Unlike goNext, the tick is checked before the number, so an unticked box shows its toast
        // even when the number is empty.
        checkAgreementViewStatus();
        if (agreementChecked == false) {
            return;
        }
        String phoneNum = CharUtils.replaceBlank(mHerosPhonenumEt.getText().toString());
        if (CharUtils.isEmpty(phoneNum)) {
            SDKToast.showMiddle(HerosLoginActivity.this, "请输入11位手机号");
            return;
        } else if (phoneNum.length() != 11) {
            SDKToast.showMiddle(HerosLoginActivity.this, "请输入11位手机号");
            return;
        } else {
            currentPhoneNum = phoneNum;
            // Only the number is validated on this screen; the code is handed to startCodeLogin
            // after CharUtils.replaceBlank.
            String code = CharUtils.replaceBlank(mHerosLoginCodeEt.getText().toString());
            mLoginController.startCodeLogin(this, currentPhoneNum, code);
        }
    }

    private void setAgreementViewStatus(){
        // Separate ifs handle 0, 1 and 2. With 0 the flag is ticked but no icon is set, so the
        // layout's own background stays until the first toggle.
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

    private void checkAgreementViewStatus(){
        if (agreementChecked == false) {
            SDKToast.showMiddle(HerosLoginActivity.this, "请勾选同意用户协议和隐私协议");
        }
    }

    /**
     * 切换勾选状态
     */
    public void changeCheck(){
        // Flips the icon and the flag together so they always match; both the checkbox row and the
        // dialog's disagree path use it.
        if (agreementChecked){
            mHerosLoginAgreementStatusIv.setBackground(mUnCheckDrawable);
            agreementChecked = false;
        }else{
            mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
            agreementChecked = true;
        }
    }

    /**
     * Forces the ticked state whatever the current one is; the dialog's agree path calls it.
     */
    public void checkedAgreement(){
        mHerosLoginAgreementStatusIv.setBackground(mCheckDrawable);
        agreementChecked = true;
    }
}
