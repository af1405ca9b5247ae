/*
 * Blocking tip dialog with a given title and message, no close icon, and one neutral button
 * labelled 退出游戏 that ends the process through System.exit(0). It configures itself in initView
 * after super.initView has found the views the setters write to.
 */
package com.dramevex.gamesdk.login.view.v4;

import android.content.Context;
import android.view.View;

public class HerosAntiTipDialog extends HerosSdkTipsDialog{
    private String title;
    private String content;
    public HerosAntiTipDialog(Context context,String title,String content) {
        super(context);
        this.title=title;
        this.content=content;
    }


    @Override
    protected void initView() {
        super.initView();
        setTitle(title).hideClose()
                .setContent(this.content)
                .setNeutralListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.exit(0);
                        dismiss();
                    }
                }).setNeutralText("退出游戏");
    }
   


}
