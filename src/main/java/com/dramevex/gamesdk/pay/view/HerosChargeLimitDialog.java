/*
 * Shows a non-cancelable dialog whose layout and style are looked up by resource name and that
 * only its confirm button closes. show ignores repeat calls while the dialog is up, and dissmiss
 * clears that flag so the next show works.
 */
package com.dramevex.gamesdk.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dramevex.gamesdk.utils.ResourceUtils;

public class HerosChargeLimitDialog implements View.OnClickListener {

    private Button mExitBtn;

    private Context mContext;
    private FrameLayout layout;
    private Dialog dialog;
    private boolean isShowing = false;

    public HerosChargeLimitDialog(Context context) {
        this.mContext = context;
        // Layout, style and button id are resolved by name through ResourceUtils, so these names
        // must match the app's resources.
        layout = (FrameLayout) LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutRes(mContext, "heros_charge_limit_dialog"), null);
        // The dialog must exist before initView, which centers its window and sizes it to wrap its
        // content.
        dialog = new Dialog(context, ResourceUtils.getStyleRes(context, "DelDialog"));
        dialog.setContentView(layout);
        initView(layout);
        initEvent();
    }


    public void initView(FrameLayout layout) {
        mExitBtn = (Button) layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_charge_limit_dialog_confirm_btn"));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initEvent() {
        // With cancel off, back presses and outside taps do not close it; the confirm button is
        // the only way out.
        dialog.setCancelable(false);

        mExitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mExitBtn.getId()) {
            dissmiss();
        }
    }


    public void show() {
        if (isShowing) {
            return;
        }
        isShowing = true;
        dialog.show();
    }

    public void dissmiss() {
        isShowing = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
