/*
 * Shows a contact dialog built on BaseDialog, which cannot be cancelled. Its back image is the way
 * to close it, since tapping it dismisses the dialog.
 */
package com.dramevex.gamesdk.login.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dramevex.gamesdk.utils.ResourceUtils;

/**
 * 联系客服
 */
public class CustomCareDialog extends BaseDialog {

    private ImageView backIv;

    /**
     * Set after super(context), but it is read only from getDialogResId and initView, which
     * BaseDialog calls from onCreate, so it is ready by then.
     */
    private Context context;

    public CustomCareDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getDialogResId() {
        return ResourceUtils.getLayoutRes(context, "heros_float_customcare_layout");
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(ResourceUtils.getWidgetRes(context, "float_customcare_back"));
    }

    @Override
    protected void initEvent() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
