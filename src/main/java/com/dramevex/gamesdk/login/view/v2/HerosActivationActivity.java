/*
 * Asks for an activation code and submits it through ActivationController. Success reports the
 * current user to the login callback, starts the real-name check and closes the screen. The back
 * key is swallowed, so the screen can only be left through the close icon or a successful
 * activation. When the activity is destroyed without success, it reports login failure 103 and
 * clears the stored user.
 */
package com.dramevex.gamesdk.login.view.v2;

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

/**
 * @desc 激活码激活
 */
public class HerosActivationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView im_close;
    private EditText et_code;
    private Button btn_submit;

    private ActivationController activationController;
    /**
     * Per screen, so each launch starts unactivated. Only the controller callbacks change it.
     */
    private boolean isActivated=false;

    @Override
    protected int getLayoutId() {
        return R.layout.heros_activation_activity_v2;
    }

    @Override
    protected void initView() {
        im_close = (ImageView) findViewById(R.id.heros_activation_close_im_v2);
        et_code = (EditText) findViewById(R.id.heros_activation_et_v2);
        btn_submit = (Button) findViewById(R.id.heros_activation_activity_confirm_btn_v2);
    }

    @Override
    protected void initEvent() {
        im_close.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The controller gets a callback that writes isActivated, and onDestroy reads that flag. A
        // failed attempt keeps the screen open so the user can retry.
        activationController = new ActivationController(this, new ActivationCallback() {
            @Override
            public void onSuccess() {
                isActivated=true;
                // Order matters here: isActivated is set before finish, so onDestroy skips the
                // failure report. The login success is sent before the real-name check starts.
                UserManager.getInstance().getLoginCallback().onSuccess(UserManager.getCurrentData());
                UserManager.getInstance().checkRealName();
                HerosActivationActivity.this.finish();
            }

            @Override
            public void onFailded(int code, String msg) {
                isActivated=false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == im_close.getId()) {
            onClose();
        } else if (v.getId() == btn_submit.getId()) {
            submit();
        }
    }

    /**
     * 激活码激活
     */
    private void submit() {
        // Blanks are removed first, so input made only of whitespace counts as empty. That case
        // shows a toast and sends no request.
        String code = CharUtils.replaceBlank(String.valueOf(et_code.getText()));
        if (CharUtils.isEmpty(code)) {
            SDKToast.showMiddle(this, "请填写激活码");
            return;
        }
        activationController.registerActivition(code);
    }


    private void onClose() {
        // Closing without activation reports failure 103 and clears the stored user once: finish
        // reaches onDestroy, which does both.
        finish();
    }

    /**
     * 屏蔽返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both the press and the release of back are consumed, so neither the default finish nor
        // onBackPressed runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK，不做处理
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
        // Runs on any destroy without success, including when the system destroys the activity,
        // not only when the close icon is tapped.
        if(!isActivated){
            UserManager.getInstance().onFaild(103, "激活失败");
            UserManager.getInstance().clearUserInfo();
        }
    }


}
