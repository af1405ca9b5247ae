/*
 * Screen for an activation code that must succeed before login success is reported. submit strips
 * blanks from the input and hands a non-empty code to ActivationController, whose callback decides
 * the outcome. On success the activity reports login success through UserManager, starts the
 * real-name check and finishes. On failure it stays open for another try. The back key is
 * swallowed, so the user can leave only through the close icon or a successful activation.
 */
package com.dramevex.gamesdk.login.view.v4;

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

public class HerosActivationActivity extends BaseActivity implements View.OnClickListener{
    private ImageView im_close;
    private EditText et_code;
    private Button btn_submit;
    private ActivationController activationController;
    /**
     * Per activity instance, so each launch starts unactivated.
     */
    private boolean isActivated = false;
    @Override
    protected int getLayoutId() {
        return R.layout.heros_activation_activity_v4;
    }

    @Override
    protected void initView() {
        im_close = (ImageView) findViewById(R.id.heros_activation_close_im_v4);
        et_code = (EditText) findViewById(R.id.heros_activation_et_v4);
        btn_submit = (Button) findViewById(R.id.heros_activation_activity_confirm_btn_v4);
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
                // Set before finish() so that onDestroy sees the activity as activated and skips
                // the failure report.
                isActivated = true;
                UserManager.getInstance().getLoginCallback().onSuccess(UserManager.getCurrentData());
                UserManager.getInstance().checkRealName();
                HerosActivationActivity.this.finish();
            }

            @Override
            public void onFailded(int code, String msg) {
                // The activity stays open and isActivated stays false, so closing later still
                // reports failure.
                isActivated = false;

            }
        });

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == im_close.getId()) {
            //关闭
            onClose();
        } else if (view.getId() == btn_submit.getId()) {
            //提交激活口令
            submit();

        }
    }

    private void submit(){
        String code = CharUtils.replaceBlank(String.valueOf(et_code.getText()));
        if(CharUtils.isEmpty(code)){
            SDKToast.showMiddle(this,"请填写激活码");
            return;
        }
        activationController.registerActivition(code);
    }

    /**
     * Closing without activation reports failure code 103 and clears the stored user once:
     * finish() reaches onDestroy, which runs that check.
     */
    private void onClose(){
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming both the down and up events for BACK keeps the system from finishing the
        // activity.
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
        // Runs on any destruction while isActivated is false, not only after the close icon.
        if(!isActivated){
            UserManager.getInstance().onFaild(103,"激活失败");
            UserManager.getInstance().clearUserInfo();
        }
    }
}
