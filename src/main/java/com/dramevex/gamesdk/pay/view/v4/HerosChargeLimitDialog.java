/*
 * Shows an anti-addiction top-up limit notice with a fixed message and no close icon, so the
 * acknowledge button, which dismisses the dialog, is the only control it offers.
 */
package com.dramevex.gamesdk.pay.view.v4;

import android.content.Context;
import android.view.View;

import com.dramevex.gamesdk.login.view.v4.HerosSdkTipsDialog;

/**
 * 充值限额提示对话框
 */
public class HerosChargeLimitDialog extends HerosSdkTipsDialog {
    private static String defaultTip = "根据国家新闻出版署与《关于防止未成年人沉迷网络游戏的通知》的相关要求，您的本次单笔充值额度超限或月度充值额度已超出限定额度。";
    private Context context;
    private String title = "防沉迷提示";
    private String content;

    public HerosChargeLimitDialog(Context context,
                                  String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected void initView() {
        // The parent's setup runs first, so the title, content and button set in this chain are
        // applied on top of what it builds.
        super.initView();
        this.setTitle(title)
            .hideClose()
            .setContent(defaultTip)
            .setNeutralListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        })
            .setNeutralText("我知道了");
    }
}
