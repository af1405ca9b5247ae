package com.dramevex.gamesdk.pay.view.adapter;

import android.app.Dialog;
import android.content.Context;

/**
 * Activity和Dialog的多主题适配器
 * 
 *
 */
public interface ViewAdapter {
    /**
     * 获得支付界面
     */
    void startPayActivity(Context context, String orderNum);

    /**
     * 获得充值限额弹窗
     */
    Dialog getLimitTipDialog(Context context, String orderNum);
}
