/*
 * Version-four adapter: it starts the v4 HerosPayActivity with the order number under the
 * "orderNumber" extra that PayBaseActivity reads. It also builds a new v4 charge limit dialog for
 * the same order without showing it.
 */
package com.dramevex.gamesdk.pay.view.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.dramevex.gamesdk.pay.view.v4.HerosChargeLimitDialog;
import com.dramevex.gamesdk.pay.view.v4.HerosPayActivity;

/**
 * 版本四适配器
 * 
 *
 */
public class ViewAdapterV4 implements ViewAdapter {

    @Override
    public void startPayActivity(Context context, String orderNum) {
        Intent intent = new Intent(context, HerosPayActivity.class);
        intent.putExtra("orderNumber", orderNum);
        context.startActivity(intent);
    }

    @Override
    public Dialog getLimitTipDialog(Context context, String orderNum) {
        return new HerosChargeLimitDialog(context, orderNum);
    }
}
