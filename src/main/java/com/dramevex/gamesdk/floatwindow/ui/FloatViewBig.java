/*
 * Expanded form of the floating ball, shown after a quick tap on the small ball. It picks its left
 * or right layout from FloatView.isNearLeft once at construction. A tap on the logo rebuilds the
 * small ball and removes this panel through the FloatView singleton, while a tap on the second
 * area opens a CustomCareDialog. Both actions run through ActionUtil.mainUIRun.
 */
package com.dramevex.gamesdk.floatwindow.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dramevex.gamesdk.login.dialog.CustomCareDialog;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.ResourceUtils;

/**
 * @Description : 大号悬浮球管理类
 */
public class FloatViewBig extends LinearLayout implements FloatViewProtocol, View.OnClickListener {

    private Context mContext;
    private ImageView mFloatIv;
    private LinearLayout mCustomLl;

    public FloatViewBig(Context context) {
        super(context);
        this.mContext = context;
        if (FloatView.isNearLeft) {
            LayoutInflater.from(context).inflate(ResourceUtils.getLayoutRes(context, "heros_floatbig_left_layout"), this);
        } else {
            LayoutInflater.from(context).inflate(ResourceUtils.getLayoutRes(context, "heros_floatbig_right_layout"), this);
        }

        mFloatIv = (ImageView) findViewById(ResourceUtils.getWidgetRes(context, "float_big_logo_iv"));

        mCustomLl = (LinearLayout)findViewById(ResourceUtils.getWidgetRes(context,"float_big_kefu_ll"));

        setUpView();
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void isShowing() {

    }

    /**
     * 初始化
     */
    @Override
    public void setUpView() {
        mFloatIv.setOnClickListener(this);
        mCustomLl.setOnClickListener(this);
    }

    @Override
    public void setVisibilityState(int visibilityState) {
        // Lets FloatView hide and restore the panel in place without detaching it from the window.
        setVisibility(visibilityState);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, and the two checks are independent rather than else-if.
        if (v.getId() == mFloatIv.getId()) {
            onLogoClicked();
        }

        if(v.getId() == mCustomLl.getId()){
            ActionUtil.mainUIRun(new Runnable() {
                @Override
                public void run() {
                    CustomCareDialog customCareDialog = new CustomCareDialog(mContext);
                    customCareDialog.show();
                }
            });
        }
    }

    /**
     * 悬浮球被点击
     */
    private void onLogoClicked() {
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                // The small view was discarded when this panel opened, so createSmallWindow builds
                // new params and the ball returns to its default height at its side before the
                // panel is removed.
                FloatView.getInstance().createSmallWindow(mContext);
                FloatView.getInstance().removeBigWindow(mContext);
            }
        });
    }

}
