/*
 * Tips dialog with a title, a content text, a close image and up to three buttons, set up through
 * chained setters that each return the dialog. A button's listener setter also makes that button
 * visible, while its text setter leaves visibility unchanged. Every setter uses views found in
 * initView, so calls made before it has run throw NullPointerException.
 */
package com.dramevex.gamesdk.login.view.v2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.dialog.BaseDialog;

public class HerosSdkTipsDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_close;
    private TextView tv_content;
    private Button negative;
    private Button positive;
    private Button neutral;

    public HerosSdkTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_tips_dialog_v2;
    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.herosdk_tips_title);
        iv_close = findViewById(R.id.heros_tips_close_im);
        tv_content = findViewById(R.id.herosdk_tips_content);
        negative = findViewById(R.id.herosdk_tips_negative_button);
        positive = findViewById(R.id.herosdk_tips_positive_button);
        neutral = findViewById(R.id.herosdk_tips_neutral_button);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setThemeColor() {
    }

    /**
     * GONE removes the close image from the layout, so it takes no space, rather than only making
     * it invisible.
     */
    public HerosSdkTipsDialog hideClose() {
        iv_close.setVisibility(View.GONE);
        return this;
    }

    public HerosSdkTipsDialog setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    public HerosSdkTipsDialog setContent(String content) {
        tv_content.setText(content);
        return this;
    }


    /**
     * A button is made visible only through its listener setter; calling setNegativeText alone
     * leaves the button's visibility as the layout set it.
     */
    public HerosSdkTipsDialog setNegativeListener(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
        negative.setVisibility(View.VISIBLE);
        return this;
    }

    public HerosSdkTipsDialog setNegativeText(String text) {
        negative.setText(text);
        return this;
    }

    /**
     * The listener is set directly on the button and replaces any earlier one, so a second call
     * keeps only the last listener.
     */
    public HerosSdkTipsDialog setPositiveListener(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
        positive.setVisibility(View.VISIBLE);
        return this;
    }

    public HerosSdkTipsDialog setPositiveText(String text) {
        positive.setText(text);
        return this;
    }

    public HerosSdkTipsDialog setNeutralListener(View.OnClickListener listener) {
        neutral.setOnClickListener(listener);
        neutral.setVisibility(View.VISIBLE);
        return this;
    }

    public HerosSdkTipsDialog setNeutralText(String text) {
        neutral.setText(text);
        return this;
    }

}
