/*
 * Wraps a plain Dialog that asks for real-name verification. Confirm opens HerosRealnameActivity,
 * and the close image only dismisses. newInstance shares one static instance built with the first
 * context given, and later calls ignore their context argument, while the public constructor can
 * still build separate instances. The constructor inflates the layout into a DelDialog-styled
 * dialog, then runs initData, initView and initEvent in that order. The dialog cannot be cancelled
 * by the user, and show ignores repeat calls while isShowing is true.
 */
package com.dramevex.gamesdk.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevex.gamesdk.login.view.HerosRealnameActivity;
import com.dramevex.gamesdk.utils.ResourceUtils;

/**
 * 实名认证点击dialog
 */
public class HerosRealnameDialog implements View.OnClickListener {
    private boolean isShowing = false;

    /**
     * Assigned only in newInstance and never cleared in this class.
     */
    private static HerosRealnameDialog herosRealnameDialog;
    private Context mContext;
    private Dialog dialog;
    private RelativeLayout mHerosRealnameDialogTitleRl, mHerosRealnameDialogTitleLine;
    private FrameLayout layout;
    private ImageView mHerosRealnameDialogCloseIm, mHerosRealnameFialogLogoIm;
    private Button mHerosRealnameDialogConfirmBtn;
    private TextView mHerosRealnameDialogTitle;

    /**
     * The context argument is used only on the first call. For example, a call with a second
     * context returns the dialog built with the first one.
     */
    public static HerosRealnameDialog newInstance(Context context) {
        if (herosRealnameDialog == null) {
            herosRealnameDialog = new HerosRealnameDialog(context);
        }
        return herosRealnameDialog;
    }

    public HerosRealnameDialog(Context context) {
        this.mContext = context;
        layout = (FrameLayout) LayoutInflater.from(context).inflate(ResourceUtils.getLayoutRes(mContext, "heros_realname_dialog"), null);
        dialog = new Dialog(context, ResourceUtils.getStyleRes(context, "DelDialog"));
        dialog.setContentView(layout);
        // initData runs before initView, so an override cannot use the view fields yet. initEvent
        // must follow initView because it attaches listeners to the views found there.
        initData();
        initView(layout);
        initEvent();
    }

    protected void initData() {
    }

    protected void initView(FrameLayout layout) {
        mHerosRealnameDialogTitleRl = (RelativeLayout) layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_realname_dialog_title_rl"));
        mHerosRealnameFialogLogoIm = (ImageView) layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_realname_fialog_logo_im"));
        mHerosRealnameDialogCloseIm = (ImageView) layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_realname_dialog_close_im"));
        mHerosRealnameDialogTitleLine = (RelativeLayout) layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_realname_dialog_title_line"));
        mHerosRealnameDialogTitle = (TextView) layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_realname_dialog_title"));
        mHerosRealnameDialogConfirmBtn = (Button) layout.findViewById(ResourceUtils.getWidgetRes(mContext, "heros_realname_dialog_confirm_btn"));
        // Centre gravity with WRAP_CONTENT sizing keeps the window as large as its layout, in the
        // middle of the screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    protected void initEvent() {
        mHerosRealnameDialogCloseIm.setOnClickListener(this);
        mHerosRealnameDialogConfirmBtn.setOnClickListener(this);
        // Back presses cannot close it, so confirm and close are the only ways out.
        dialog.setCancelable(false);

    }

    @Override
    public void onClick(View v) {
        // Confirm opens HerosRealnameActivity using the context this dialog was built with, then
        // dismisses. Close only dismisses.
        if (v.getId() == mHerosRealnameDialogConfirmBtn.getId()) {
            mContext.startActivity(new Intent(mContext, HerosRealnameActivity.class));
            dissmiss();
        } else if (v.getId() == mHerosRealnameDialogCloseIm.getId()) {
            dissmiss();
        }
    }

    /**
     * The guard relies on isShowing, which only dissmiss resets, so a repeat call while the flag
     * is set never calls show on the dialog again.
     */
    public void show() {
        if (isShowing) {
            return;
        }
        isShowing = true;
        dialog.show();
    }

    /**
     * This is the only method here that clears isShowing; confirm and close both go through it.
     */
    public void dissmiss() {
        isShowing = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
