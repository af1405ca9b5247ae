package com.dramevex.gamesdk.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.dramevex.gamesdk.utils.ResourceUtils;

/**
 * Subclasses supply the layout, views, data and events, and onCreate calls them in a fixed order.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, ResourceUtils.getStyleRes(context, "Theme_SdkCustomBaseDialog"));
    }

    /**
     * 获取对应dialog布局id
     */
    protected abstract int getDialogResId();

    /**
     * 初始化Dialog相关View
     */
    protected abstract void initView();

    /**
     * 初始化Dialog的事件事项
     */
    protected abstract void initEvent();

    /**
     * 初始化Dialog的数据部分
     */
    protected abstract void initData();

    /**
     * 主题色，主题版本的弹框按需重写
     */
    protected void setThemeColor() {
    }

    /**
     * A layout id of 0 skips setContentView. ColorDrawable(Color.TRANSPARENT) makes the window background
     * transparent so the layout's own shape shows. The view is bound before initData and
     * initEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false); // 设置点击其他地方 不消失
        if (getDialogResId() != 0) {
            setContentView(getDialogResId());
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView();
        setThemeColor();
        initData();
        initEvent();
    }
}
