/*
 * Builds a fixed anti-addiction notice on top of the tips dialog. initView runs the parent setup
 * first, then chains the title, a hidden close control, the static defaultTip text and one neutral
 * button whose listener dismisses the dialog.
 */
package com.dramevex.gamesdk.pay.view.v2;

import android.content.Context;
import android.view.View;

import com.dramevex.gamesdk.login.view.v2.HerosSdkTipsDialog;

/**
 * Anti-addiction notice shown when a charge goes over the single or monthly limit. The body text
 * is the notice in defaultTip.
 */
public class HerosChargeLimitDialog extends HerosSdkTipsDialog {

    private static String defaultTip = "根据国家新闻出版署与《关于防止未成年人沉迷网络游戏的通知》的相关要求，您的本次单笔充值额度超限或月度充值额度已超出限定额度。";
    private Context context;
    private String title = "防沉迷提示";
    private String content;

    public HerosChargeLimitDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected void initView() {
        // The parent's setup runs before the chained setters, so the title, text and button set
        // below are applied after whatever it does.
        super.initView();

        // With the close control hidden, the neutral button set below is the visible way to
        // dismiss.
        this.setTitle(title)
                .hideClose()
                .setContent(defaultTip)
                .setNeutralListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The qualified this names the dialog, not the anonymous listener.
                        HerosChargeLimitDialog.this.dismiss();
                    }
                })
                .setNeutralText("我知道了");
    }
}
