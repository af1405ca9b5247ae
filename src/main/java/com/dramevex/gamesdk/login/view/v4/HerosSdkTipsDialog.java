/*
 * A tips dialog with a title, content text, a close icon and up to three buttons, configured by
 * chained setters that each return the dialog itself. initView looks up every view from the v4
 * layout, and the setters write straight to those fields. This means they need initView to have
 * run first, or they hit null views. Setting a listener on a button also makes that button
 * visible, while setting only its text leaves its visibility as the layout defines it.
 */
package com.dramevex.gamesdk.login.view.v4;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.dialog.BaseDialog;

/**
 * Sdk 提示弹窗
 *
 */
public class HerosSdkTipsDialog extends BaseDialog implements View.OnClickListener {

	private TextView tv_title;
	private TextView tv_content;
	private Button negative;
	private Button positive;
	private Button neutral;
	private ImageView iv_close;


	public HerosSdkTipsDialog(Context context) {
		super(context);
	}

	@Override
	protected int getDialogResId() {
		return R.layout.heros_tips_dialog_v4;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {

		tv_title = (TextView) findViewById(R.id.herosdk_tips_title_v4);
		iv_close = (ImageView) findViewById(R.id.heros_tips_close_im_v4);
		tv_content = (TextView) findViewById(R.id.herosdk_tips_content_v4);

		negative = (Button) findViewById(R.id.herosdk_tips_negative_button_v4);
		positive = (Button) findViewById(R.id.herosdk_tips_positive_button_v4);
		neutral = (Button) findViewById(R.id.herosdk_tips_neutral_button_v4);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void setThemeColor() {
		
	}

	/**
	 * GONE rather than INVISIBLE, so the icon also gives up its space in the layout.
	 */
	public HerosSdkTipsDialog hideClose(){
		iv_close.setVisibility(View.GONE);
		return this;
	}

	public HerosSdkTipsDialog setTitle(String title){
		tv_title.setText(title);
		return this;
	}

	public HerosSdkTipsDialog setContent(String content){
		tv_content.setText(content);
		return this;
	}

	/**
	 * The listener and visibility are paired, so a button that only gets text through
	 * setNegativeText stays at its layout visibility; the positive and neutral setters below
	 * follow the same rule.
	 */
	public HerosSdkTipsDialog setNegativeListener(View.OnClickListener listener){
		negative.setOnClickListener(listener);
		negative.setVisibility(View.VISIBLE);
		return this;
	}

	public HerosSdkTipsDialog setNegativeText(String text){
		negative.setText(text);
		return this;
	}

	public HerosSdkTipsDialog setPositiveListener(View.OnClickListener listener){
		positive.setOnClickListener(listener);
		positive.setVisibility(View.VISIBLE);
		return this;
	}

	public HerosSdkTipsDialog setPositiveText(String text){
		positive.setText(text);
		return this;
	}

	public HerosSdkTipsDialog setNeutralListener(View.OnClickListener listener){
		neutral.setOnClickListener(listener);
		neutral.setVisibility(View.VISIBLE);
		return this;
	}

	public HerosSdkTipsDialog setNeutralText(String text){
		neutral.setText(text);
		return this;
	}




	@Override
	public void onClick(View v) {

	}

}
