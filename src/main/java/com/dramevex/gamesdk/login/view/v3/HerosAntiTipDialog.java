/*
 * Shows a tip dialog with a caller-given title and content whose one action button, labelled to
 * exit the game, ends the process with System.exit(0).
 */
package com.dramevex.gamesdk.login.view.v3;

import android.content.Context;
import android.view.View;

public class HerosAntiTipDialog extends HerosSdkTipsDialog {

	private String title;
	private String content;

	public HerosAntiTipDialog(Context context,String title,String content) {
		super(context);
		// title and content are assigned after super(context) returns, and initView reads them, so
		// initView must run after construction.
		this.title = title;
		this.content = content;
	}

	@Override
	protected void initView() {
		super.initView();
		 setTitle(title).hideClose()
		 .setContent(content)
		 .setNeutralListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.exit(0);
				dismiss();
			}
		}).setNeutralText("退出游戏");
	}

}
