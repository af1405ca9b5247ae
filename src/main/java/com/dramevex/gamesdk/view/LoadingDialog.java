/*
 * Shows a modal loading dialog with a style and layout looked up by resource name; the layout is
 * set in onCreate, so it is inflated when the dialog is first shown, not when it is constructed.
 */
package com.dramevex.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dramevex.gamesdk.utils.ResourceUtils;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog {
    private AVLoadingIndicatorView avi;

    public LoadingDialog(Context context) {
        super(context, ResourceUtils.getStyleRes(context, "herosdk_loading_dialog_style"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getContext());
    }

    private void init(Context context) {
        // The back key and outside taps are both blocked, so only code can close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtils.getLayoutRes(context,"herosdk_loading_layout"));
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Calling dismiss while the dialog is hidden does nothing.
        if(isShowing()){
            super.dismiss();
        }
    }
}
