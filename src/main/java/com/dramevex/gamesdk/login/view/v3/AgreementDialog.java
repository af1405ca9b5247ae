/*
 * Shows a dialog that reads two HTML text assets, a user agreement and a privacy agreement, and
 * lets the user switch between them with two title tabs, the active one underlined. initView looks
 * up the views and underlines the user tab, initData loads both texts and renders the user one,
 * and initEvent wires every control to one shared click listener, so the views must exist before
 * the other two run. The OK and disagree buttons dismiss the dialog and then report to the
 * optional AgreeCallBack, while the close icon only dismisses it.
 */
package com.dramevex.gamesdk.login.view.v3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.login.dialog.BaseDialog;
import com.dramevex.gamesdk.utils.IOUtils;
import com.dramevex.gamesdk.utils.ResourceUtils;

import java.io.IOException;

public class AgreementDialog extends BaseDialog {

    /**
     * Both texts are read through IOUtils.readAssetsText with these paths, and their content is
     * rendered as HTML by setText.
     */
    private static final String USER_AGREEMENT_PATH = "assets/user_agreement.txt";
    private static final String PRIVACY_AGREEMENT_PATH = "assets/privacy_agreement.txt";
    /**
     * Passed to changeTitleStatus to pick the underlined tab; any value other than USER_AGREEMENT
     * underlines the privacy tab.
     */
    private final int USER_AGREEMENT = 0;
    private final int PRIVACY_AGREEMENT = 1;
    /**
     * 标题
     */
    private TextView tv_user;
    private TextView tv_privacy;
    /**
     * 协议内容
     */
    private TextView tv_content;

    private ScrollView scrollView;
    private ImageView iv_close;
    private ImageView iv_title;
    private Button btn_ok;
    private Button btn_disagree;
    private View title_view;
    private RelativeLayout relativeLayout;

    private String userStr;
    private String privacyStr;

    /**
     * Starts at 0 and is only ever flipped between 0 and 1 by changeScroll.
     */
    private int agreement;

    private Context context;


    /**
     * Without a callback, OK and disagree still dismiss the dialog but nothing is notified.
     */
    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
    }

    private AgreeCallBack mAgreeCallBack;
    public AgreementDialog(Context context, AgreeCallBack mAgreeCallBack) {
        super(context);
        this.context = context;
        this.mAgreeCallBack = mAgreeCallBack;
    }
    /**
     * Called after dismiss by the OK and disagree buttons respectively; the close icon calls
     * neither.
     */
    public interface AgreeCallBack {
        void onAgree();
        void onDisAgree();
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_agreement_dialog_v3;
    }

    @Override
    protected void initView() {
        // Most views are resolved by name through ResourceUtils; the content view uses its
        // generated id directly.
        iv_close = (ImageView) findViewById(ResourceUtils.getWidgetRes(context, "heros_agree_close_im_v3"));
        tv_user = (TextView) findViewById(ResourceUtils.getWidgetRes(context, "herosdk_agreement_user_tv_v3"));
        tv_privacy = (TextView) findViewById(ResourceUtils.getWidgetRes(context, "heros_tv_agreement_privacy_v3"));
        tv_content = findViewById(R.id.heros_tv_user_v3);
        scrollView = (ScrollView) findViewById(ResourceUtils.getWidgetRes(context, "heros_agreement_content_sv_v3"));
        btn_ok = (Button) findViewById(ResourceUtils.getWidgetRes(context, "heros_bt_agreement_ok_v3"));
        btn_disagree = (Button) findViewById(ResourceUtils.getWidgetRes(context, "heros_bt_agreement_disagree_v3"));
        // Runs here so the user tab starts underlined, matching the user text that initData
        // renders.
        changeTitleStatus(USER_AGREEMENT);
    }

    @Override
    protected void initData() {
        // Both assets are read before anything is shown. If either read throws, the trace is
        // printed and setText is skipped, so the content keeps its layout text; a failure on the
        // privacy file leaves userStr already loaded.
        try {
            userStr = IOUtils.readAssetsText(context, USER_AGREEMENT_PATH);
            privacyStr = IOUtils.readAssetsText(context, PRIVACY_AGREEMENT_PATH);
            setText(userStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {
        iv_close.setOnClickListener(clickListener);
        tv_user.setOnClickListener(clickListener);
        tv_privacy.setOnClickListener(clickListener);
        btn_ok.setOnClickListener(clickListener);
        btn_disagree.setOnClickListener(clickListener);
    }

    private void initContent() {
    }

    @Override
    protected void setThemeColor() {
    }

    /**
     * Matches the clicked view's id against each control in turn; each tab click swaps the text,
     * moves the underline and scrolls back to the top.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btn_ok.getId()) {
                // Dismissing first means the callback runs with the dialog already closed.
                dismiss();
                if (mAgreeCallBack != null) {
                    mAgreeCallBack.onAgree();
                }
            } else if (v.getId() == tv_user.getId()) {
                setText(userStr);
                changeTitleStatus(USER_AGREEMENT);
                changeScroll();
            } else if (v.getId() == tv_privacy.getId()) {
                setText(privacyStr);
                changeTitleStatus(PRIVACY_AGREEMENT);
                changeScroll();
            } else if (v.getId() == btn_disagree.getId()) {
                dismiss();
                if (mAgreeCallBack != null) {
                    mAgreeCallBack.onDisAgree();
                }
            } else if (v.getId() == iv_close.getId()) {
                dismiss();
            }
        }
    };

    private void jumpUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        context.startActivity(intent);
    }

    private void changeScroll() {
        // Both branches scroll to the top, and since agreement only holds 0 or 1 one of them
        // always runs, so every tab switch starts the text from its beginning whichever tab was
        // shown.
        if (agreement == 1) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            agreement = 0;
        } else if (agreement == 0) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            agreement = 1;
        }
    }

    private void setText(String str) {
        // Html.fromHtml(String) is used below API 24 (N); from N on, the overload with
        // FROM_HTML_MODE_COMPACT is used instead.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
            tv_content.setText(Html.fromHtml(str));
        }else{
            tv_content.setText(Html.fromHtml(str,Html.FROM_HTML_MODE_COMPACT));
        }
    }

    private void changeTitleStatus(int type) {
        // Paint.setFlags replaces the whole flag set rather than adding to it, so the active tab's
        // paint holds only UNDERLINE_TEXT_FLAG and the other tab's holds none.
        if (type == USER_AGREEMENT) {
            // 有下划线
            tv_user.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // 无下划线
            tv_privacy.getPaint().setFlags(0);
        } else {
            // 有下划线
            tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // 无下划线
            tv_user.getPaint().setFlags(0);
        }
        // Setting the labels again makes both tabs redraw with their changed paint flags.
        tv_user.setText("用户协议");
        tv_privacy.setText("隐私协议");
    }

}
