/*
 * Collects a real name and an ID number and submits them through RealnameController, which answers
 * through onComplete or onFaild. onComplete records verification and the canLogin flag in
 * UserCenter, starts the heartbeat and calls updateView. updateView then finishes the screen and
 * calls underAgeOffline when login is not allowed. A failure only shows a toast and leaves the
 * form open, and the back key is swallowed on press and release.
 */
package com.dramevex.gamesdk.login.view.v3;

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

public class HerosRealnameActivity extends RealNameBaseActivity implements View.OnClickListener {

    private EditText mHerosRealnameNameEt;
    private EditText mHerosRealnameIdEt;
    private Button mHerosRealnameActivityConfirmBtn;
    private View mTitleView;
    private TextView mTipTv;

    private RealnameController mController;
    /**
     * Set true only inside onComplete's runnable; onConfirm and onClose read it.
     */
    private boolean isVerified = false;

    @Override
    protected int getLayoutId() {
        // The layout is resolved by name through ResourceUtils rather than a generated id.
        return ResourceUtils.getLayoutRes(this,"heros_realname_activity_v3");
    }

    @Override
    protected void initView() {
        mHerosRealnameNameEt =  findViewById(ResourceUtils.getWidgetRes(this,"heros_name_et_v3"));
        mHerosRealnameIdEt =  findViewById(ResourceUtils.getWidgetRes(this,"heros_id_et_v3"));
        mHerosRealnameActivityConfirmBtn = findViewById(ResourceUtils.getWidgetRes(this,"heros_realname_activity_confirm_btn_v3"));
    }


    public void updateView() {
        // finish does not end this method, so the under-age check still runs after it; getUserData
        // must already hold the canLogin value stored by onComplete.
        if (isVerified){
            finish();
            //判断是否未成年：非未成年允许登录，未成年需弹窗进行实名认证下线提示弹窗
            if (!UserCenter.getInstance().getUserData().isCan_login()){
                // 未成年，弹窗后下线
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
            // All state changes and the finish are handed to ActionUtil.mainUIRun as one Runnable,
            // so they happen together and in this order.
            ActionUtil.mainUIRun(new Runnable() {
                @Override
                public void run() {
                    // The flags and canLogin are stored before updateView, which reads isCan_login
                    // to decide on going offline.
                    isVerified = true;
                    UserCenter.getInstance().setRealName(true);
                    UserCenter.getInstance().getUserData().setCan_login(canLogin);
                    UserManager.getInstance().startHeartbeat();
                    updateView();
                }
            });
    }

    @Override
    public void onFaild(int code, String msg) {
        // isVerified stays false and the fields keep their text, so the user can correct them and
        // confirm again.
        SDKToast.showMiddle(HerosRealnameActivity.this,"实名认证未成功，请填写正确的身份信息");
    }


    private void onClose() {
        // An unverified close shows a toast and logs the user out before finishing; a verified one
        // only finishes.
        if(!isVerified){
            SDKToast.showMiddle(HerosRealnameActivity.this, "实名认证未完成");
            UserManager.getInstance().onLogout();
        }
        finish();
    }

    private void onConfirm() {
        // After a successful verification the confirm button repeats updateView's path: finish,
        // then underAgeOffline when login is not allowed.
        if(isVerified){
            finish();
//判断是否未成年：非未成年允许登录，未成年需弹窗进行实名认证下线提示弹窗
            if (!UserCenter.getInstance().getUserData().isCan_login()){
                // 未成年，弹窗后下线
                UserManager.getInstance().underAgeOffline();
            }
        } else {
            // Only emptiness is checked after CharUtils.replaceBlank, name first, so with both
            // fields empty only the name toast appears.
            String realName = CharUtils.replaceBlank(String.valueOf(mHerosRealnameNameEt.getText()));
            String idCard = CharUtils.replaceBlank(String.valueOf(mHerosRealnameIdEt.getText()));
            if(CharUtils.isEmpty(realName)){
                SDKToast.showMiddle(HerosRealnameActivity.this,"请填正确填写您的姓名");
                return;
            }

            if(CharUtils.isEmpty(idCard)){
                SDKToast.showMiddle(HerosRealnameActivity.this,"请填正确填写您的身份证号码");
                return;
            }

            mController.registerRealname(realName, idCard);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both key down and key up consume back, so the system never closes this screen on its
        // own.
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
}
