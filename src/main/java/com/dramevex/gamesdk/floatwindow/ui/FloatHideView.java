/*
 * Collapsed form of the floating ball, which FloatView adds after the small ball auto-hides. It
 * reads FloatView.isNearLeft once at construction to choose the left or right layout, so its side
 * stays fixed for the life of the view. Tapping the logo asks the FloatView singleton, on the UI
 * thread, to rebuild the small ball and then remove this view.
 */
package com.dramevex.gamesdk.floatwindow.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.ResourceUtils;

/**
 * @Description : 悬浮球隐藏效果
 */
public class FloatHideView extends LinearLayout implements FloatViewProtocol, View.OnClickListener {

    private Context mContext;
    private ImageView mHideIv;
    private View mHideView;

    public FloatHideView(Context context) {
        super(context);
        this.mContext = context;
        if (FloatView.isNearLeft) {
            // Layouts and widget ids are looked up by name at run time through ResourceUtils, so
            // these names must match the resource files.
            LayoutInflater.from(context).inflate(ResourceUtils.getLayoutRes(context, "heros_float_hide_left_layout"), this);
            mHideView = findViewById(ResourceUtils.getWidgetRes(mContext, "float_hide_left_ll"));
        } else {
            LayoutInflater.from(context).inflate(ResourceUtils.getLayoutRes(context, "heros_float_hide_right_layout"), this);
            mHideView = findViewById(ResourceUtils.getWidgetRes(mContext, "float_hide_right_ll"));
        }

        mHideIv = (ImageView) findViewById(ResourceUtils.getWidgetRes(context, "float_logo_half"));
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
        mHideIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mHideIv.getId()) {
            ActionUtil.mainUIRun(new Runnable() {
                @Override
                public void run() {
                    // The small window is built before this one is removed. The small view was
                    // discarded when this view appeared, so createSmallWindow makes fresh layout
                    // params and the ball returns to two thirds of the screen height at its side.
                    FloatView.getInstance().createSmallWindow(mContext);
                    FloatView.getInstance().removeHideWindow(mContext);
                }
            });
        }
    }


    @Override
    public void setVisibilityState(int visibilityState) {

    }
}
