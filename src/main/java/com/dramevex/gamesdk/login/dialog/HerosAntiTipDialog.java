/*
 * Wraps a plain Dialog that shows a tip with a single confirm button. The dialog cannot be
 * cancelled. Confirming dismisses it and then ends the whole process with System.exit(0).
 * Inflation, window setup and the listener are all done in the constructor, so show can be called
 * right away. isShowing makes a second show while visible do nothing.
 */
package com.dramevex.gamesdk.login.dialog;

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

/**
 * 提示框
 */
public class HerosAntiTipDialog implements View.OnClickListener {
    private boolean isShowing = false;

    private Context mContext;
    private Dialog dialog;

    private FrameLayout layout;

    private Button mExitBtn;

    public HerosAntiTipDialog(Context context) {
        this.mContext = context;
        layout = (FrameLayout) LayoutInflater.from(context).inflate(ResourceUtils.getLayoutRes(mContext, "heros_antitip_dialog"), null);
        dialog = new Dialog(context, ResourceUtils.getStyleRes(context, "DelDialog"));
        dialog.setContentView(layout);
        initView(layout);
        initEvent();
    }

    public void initView(FrameLayout layout) {
        mExitBtn = (Button) layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_antitip_dialog_confirm_btn"));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Centre gravity with WRAP_CONTENT in both directions sizes the window to the layout and
        // centres it on screen.
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    }

    private void initEvent() {
        dialog.setCancelable(false);
        mExitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mExitBtn.getId()) {
            dissmiss();
            // Terminates the process with status 0 right after the dismiss, so nothing after this
            // line runs.
            System.exit(0);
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
