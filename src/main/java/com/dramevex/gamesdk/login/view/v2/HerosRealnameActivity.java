/*
 * Real-name verification screen: the confirm button sends the blank-stripped name and ID number to
 * RealnameController, and the result comes back through onComplete or onFaild. On success the
 * isVerified flag and UserCenter's user data are set, the heartbeat starts and the screen closes,
 * and an underage offline is triggered when the user may not log in. The back key is swallowed on
 * both press and release.
 */
package com.dramevex.gamesdk.login.view.v2;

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
    private View mTitleView;
    private TextView mTipTv;
    private Button mHerosRealnameActivityConfirmBtn;
    private RealnameController mController;

    /**
     * Set only in onComplete; once it is true, confirm closes the screen instead of submitting
     * again.
     */
    private boolean isVerified = false;

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutRes(this, "heros_realname_activity_v2");
    }

    @Override
    protected void initView() {
        mHerosRealnameNameEt = findViewById(ResourceUtils.getWidgetRes(this, "heros_name_et_v2"));
        mHerosRealnameIdEt = findViewById(ResourceUtils.getWidgetRes(this, "heros_id_et_v2"));

        mHerosRealnameActivityConfirmBtn = findViewById(ResourceUtils.getWidgetRes(this, "heros_realname_activity_confirm_btn_v2"));
    }

    /**
     * Repeats the verified branch of onConfirm. finish only schedules the close, so the
     * isCan_login check after it still runs.
     */
    public void updateView() {
        if (isVerified) {
            finish();
            if (!UserCenter.getInstance().getUserData().isCan_login()) {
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
        final int id = v.getId();
        if (id == mHerosRealnameActivityConfirmBtn.getId()) {
            onConfirm();
        }
    }

    /**
     * The result is moved to the main thread because it updates views and finishes the activity.
     * The flags are stored before updateView runs, since it reads isCan_login.
     */
    @Override
    public void onComplete(int isMinor, int age, String birthday, boolean canLogin) {
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                isVerified = true;
                UserCenter.getInstance().setRealName(true);
                // Of the four reported values only canLogin is kept; isMinor, age and birthday are
                // not stored here.
                UserCenter.getInstance().getUserData().setCan_login(canLogin);
                UserManager.getInstance().startHeartbeat();
                updateView();
            }
        });
    }

    @Override
    public void onFaild(int code, String msg) {
        // Shows fixed text whatever code and msg are; the screen stays open so the user can
        // correct the fields and confirm again.
        SDKToast.showMiddle(this, "实名认证未成功，请填写正确的身份信息");
    }

    /**
     * Leaving without verification logs the user out before the screen closes, so an unverified
     * login is not kept.
     */
    private void onClose() {
        if (!isVerified) {
            SDKToast.showMiddle(this, "实名认证未完成");
            UserManager.getInstance().onLogout();
        }
        finish();
    }

    private void onConfirm() {
        if (isVerified) {
            finish();
            if (!UserCenter.getInstance().getUserData().isCan_login()) {
                UserManager.getInstance().underAgeOffline();
            }
        } else {
            // Only emptiness is checked, not the ID format, and the name is checked first, so with
            // both fields empty only the name hint shows.
            final String name = CharUtils.replaceBlank(String.valueOf(mHerosRealnameNameEt.getText()));
            final String id = CharUtils.replaceBlank(String.valueOf(mHerosRealnameIdEt.getText()));
            if (CharUtils.isEmpty(name)) {
                SDKToast.showMiddle(this, "请填正确填写您的姓名");
                return;
            }
            if (CharUtils.isEmpty(id)) {
                SDKToast.showMiddle(this, "请填正确填写您的身份证号码");
                return;
            }
            mController.registerRealname(name, id);
        }
    }

    //实名认证时禁止返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the event, so the default back handling in the superclass never
        // runs for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //实名认证时禁止返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
