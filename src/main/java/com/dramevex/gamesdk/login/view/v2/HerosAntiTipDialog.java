/*
 * Anti-addiction notice with a caller-supplied title and text, no close button, and one neutral
 * button that exits the game.
 */
package com.dramevex.gamesdk.login.view.v2;

import android.content.Context;
import android.view.View;

/**
 * @desc 防沉迷弹框
 */
public class HerosAntiTipDialog extends HerosSdkTipsDialog {

    private String title;
    private String content;

    public HerosAntiTipDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void initView() {
        super.initView();
        // The values from the constructor are applied only after super.initView has built the base
        // views, because the setters need them.
        setTitle(title).hideClose().setContent(content).setNeutralListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
                dismiss();
            }
        }).setNeutralText("退出游戏");

    }

}
