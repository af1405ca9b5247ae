/*
 * Reusable tip dialog with a title, a message, a close icon and three optional buttons, set up
 * through chained setters that each return the same dialog. initView looks up all six views from
 * the heros_tips_dialog_v3 layout, and every setter writes straight into one of those views. The
 * setters therefore work only after initView has run; before that each one would dereference a
 * null field. Setting a button's listener also makes that button VISIBLE, while setting its text
 * leaves its visibility alone.
 */
package com.dramevex.gamesdk.login.view.v3;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.dialog.BaseDialog;

public class HerosSdkTipsDialog extends BaseDialog implements View.OnClickListener{
	
	private Button negative,positive,neutral;
	private TextView tv_title;
	private ImageView iv_close;
	private TextView tv_content;
	
	public HerosSdkTipsDialog(Context context) {
		super(context);
	}

	@Override
	protected int getDialogResId() {
		return R.layout.heros_tips_dialog_v3;
	}

	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.herosdk_tips_title_v3);
		iv_close = (ImageView) findViewById(R.id.heros_tips_close_im_v3);
		tv_content = (TextView) findViewById(R.id.herosdk_tips_content_v3);
		negative = (Button) findViewById(R.id.herosdk_tips_negative_button_v3);
		positive = (Button) findViewById(R.id.herosdk_tips_positive_button_v3);
		neutral = (Button) findViewById(R.id.herosdk_tips_neutral_button_v3);

	}
	
	/**
	 * Uses GONE rather than INVISIBLE, so the icon also gives up its space in the layout.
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
	 * A button whose listener was never set keeps whatever visibility the layout gives it, even if
	 * its text was set.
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
	protected void initData() {}

	@Override
	protected void initEvent() {}

	@Override
	public void onClick(View view) {}
	
	@Override
	protected void setThemeColor() {
		
	}

}
