package com.dramevex.gamesdk.login.view.adapter;

import android.app.Activity;
import android.content.Context;

import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.dialog.BaseDialog;

/**
 * Each theme type has its own implementation. ViewHelper chooses one from the init data, so any
 * method added here must be implemented in all three adapters.
 */
public interface ViewAdapter {

    /**
     * 登录页面
     *
     * @param context
     */
    void startLogin(Activity context);

    /**
     * 激活码页面
     *
     * @param context
     */
    void startAcvation(Activity context);

    /**
     * 用户协议
     *
     * @param context
     */
    BaseDialog  getAgreementDialog(Context context, AgreementCallBack callBack);

    /**
     * 实名制页面
     *
     * @param context
     */
    void startRealname(Context context);

    /**
     * 防沉迷提示弹框
     *
     * @param context
     * @param title
     * @param content
     * @return
     */
    BaseDialog getAintiTip(Context context, String title, String content);


}
