package com.dramevex.gamesdk.login.view;

import com.dramevex.gamesdk.login.callback.RealnameCallback;

/**
 * 基础的实名制页面
 */
public abstract class RealNameBaseActivity extends BaseActivity implements RealnameCallback {
}
