package com.dramevex.gamesdk.floatwindow.ui;

/**
 * @Description : 浮窗协议类、界面必须实现的接口
 * 1. 显示，隐藏、初始化
 */
public interface FloatViewProtocol {

    /**
     * The shown views leave this empty; FloatView drives visibility through setVisibilityState
     * instead.
     */
    public void show();

    /**
     * 隐藏悬浮球
     */
    public void hide();

    /**
     * 是否显示
     */
    public void isShowing();


    /**
     * 初始化
     */
    public void setUpView();

    /**
     * 可见性状态
     *
     * @param visibilityState
     */
    public void setVisibilityState(int visibilityState);

}
