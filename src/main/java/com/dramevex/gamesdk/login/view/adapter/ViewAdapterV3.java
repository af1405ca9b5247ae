/*
 * Same contract as the v2 adapter, wired to the v3 package. Login, activation and real-name
 * requests each start the matching v3 activity through an explicit Intent. The agreement and
 * anti-addiction dialogs come back built but not shown. The agreement dialog's own AgreeCallBack
 * is adapted to the shared AgreementCallBack type.
 */
package com.dramevex.gamesdk.login.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.dialog.BaseDialog;
import com.dramevex.gamesdk.login.view.v3.AgreementDialog;
import com.dramevex.gamesdk.login.view.v3.HerosActivationActivity;
import com.dramevex.gamesdk.login.view.v3.HerosAntiTipDialog;
import com.dramevex.gamesdk.login.view.v3.HerosLoginActivity;
import com.dramevex.gamesdk.login.view.v3.HerosRealnameActivity;

public class ViewAdapterV3 implements ViewAdapter {

    @Override
    public void startLogin(Activity context) {
        context.startActivity(new Intent(context, HerosLoginActivity.class));

    }

    @Override
    public void startAcvation(Activity context) {
        context.startActivity(new Intent(context, HerosActivationActivity.class));

    }

    @Override
    public void startRealname(Context context) {
        context.startActivity(new Intent(context, HerosRealnameActivity.class));
    }

    /**
     * The anonymous adapter captures callBack, so each button event is forwarded to it. Passing
     * null only fails later, when the user taps agree or disagree.
     */
    @Override
    public BaseDialog getAgreementDialog(Context context, final AgreementCallBack callBack) {

        return new AgreementDialog(context,new AgreementDialog.AgreeCallBack() {
            @Override
            public void onAgree() {
                callBack.onAgree();
            }

            @Override
            public void onDisAgree() {
                callBack.onDisAgree();

            }
        });
    }

    @Override
    public BaseDialog getAintiTip(Context context, String title, String content) {
        return new HerosAntiTipDialog(context, title, content);
    }

}
