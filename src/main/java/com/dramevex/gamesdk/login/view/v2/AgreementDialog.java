/*
 * Shows the user agreement and privacy policy in one scrolling text view. Both texts are read from
 * assets when the dialog sets up its data, and the user text is shown first. Tapping a tab label
 * swaps in that text, underlines the active label and scrolls back to the top. The confirm and
 * disagree buttons dismiss the dialog and then report the choice to the optional callback. The
 * close icon only dismisses, so no callback fires.
 */
package com.dramevex.gamesdk.login.view.v2;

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

/**
 * @desc 用户和隐私协议
 */
public class AgreementDialog extends BaseDialog {

    private Button btn_ok;
    private TextView tv_user;
    private TextView tv_privacy;
    private ImageView iv_close;
    private TextView tv_content;
    private ScrollView scrollView;
    private Button btn_disagree;

    /**
     * Flag flipped on every tab tap by changeScroll. It does not track which text is currently
     * shown.
     */
    private int agreement;
    private final int USER_AGREEMENT = 0;
    private final int PRIVACY_AGREEMENT = 1;

    // 默认协议文本路径
    private static final String USER_AGREEMENT_PATH = "assets/user_agreement.txt";
    private static final String PRIVACY_AGREEMENT_PATH = "assets/privacy_agreement.txt";


    private RelativeLayout relativeLayout;
    private View title_view;
    private ImageView iv_title;

    private Context context;
    private String userStr;
    private String privacyStr;

    /**
     * Result hook for the two answer buttons. Closing with the icon calls neither method.
     */
    public interface AgreeCallBack {
        void onAgree();

        void onDisAgree();
    }


    private AgreeCallBack mAgreeCallBack;

    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The one-argument constructor leaves the callback null, so any answer is then dropped
     * silently.
     */
    public AgreementDialog(Context context,AgreeCallBack callBack) {
        super(context);
        this.context = context;
        this.mAgreeCallBack=callBack;
    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_agreement_dialog_v2;
    }

    @Override
    protected void setThemeColor() {
    }

    @Override
    protected void initView() {
        iv_close = (ImageView) findViewById(ResourceUtils.getWidgetRes(context, "heros_agree_close_im_v2"));
        tv_user = (TextView) findViewById(ResourceUtils.getWidgetRes(context, "herosdk_agreement_user_tv_v2"));
        tv_privacy = (TextView) findViewById(ResourceUtils.getWidgetRes(context, "heros_tv_agreement_privacy_v2"));
        tv_content = (TextView) findViewById(R.id.heros_tv_user_v2);
        scrollView = (ScrollView) findViewById(ResourceUtils.getWidgetRes(context, "heros_agreement_content_sv_v2"));
        btn_ok = (Button) findViewById(ResourceUtils.getWidgetRes(context, "heros_bt_agreement_ok_v2"));
        btn_disagree = (Button) findViewById(ResourceUtils.getWidgetRes(context, "heros_bt_agreement_disagree_v2"));
        // Marks the user tab as active to match initData, which shows the user text first.
        changeTitleStatus(USER_AGREEMENT);
    }


    @Override
    protected void initData() {
        // If either read throws, setText is skipped and the content stays empty. If only the
        // privacy read fails, userStr is kept but never displayed.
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

    /**
     * Dispatches by comparing view ids against the fields set in initView, so initView must run
     * before any click. Each dialog action is dismissed before its callback runs.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btn_ok.getId()) {
                AgreementDialog.this.dismiss();
                if (null != mAgreeCallBack) {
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
                AgreementDialog.this.dismiss();
                if (null != mAgreeCallBack) {
                    mAgreeCallBack.onDisAgree();
                }
            } else if (v.getId() == iv_close.getId()) {
                // Dismisses without a callback, so the caller gets neither agree nor disagree.
                AgreementDialog.this.dismiss();
            }
        }
    };

    /**
     * 用户协议或者隐私政策跳转
     *
     * @param url
     */
    private void jumpUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 页面滚动
     */
    private void changeScroll() {
        // Both branches scroll to the top. The only difference is the flag flip: from 0, the first
        // tap sets it to 1 and the next tap sets it back to 0.
        if (1 == agreement) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            agreement = 0;
        } else if (0 == agreement) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            agreement = 1;
        }
    }

    /** 显示文字
     * @param text
     */
    private void setText(String text) {
        // The two-argument fromHtml overload exists only from API 24 (N). Older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            tv_content.setText(Html.fromHtml(text));
        } else {
            tv_content.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        }
    }

    private void initContent() {
    }


    /**
     * 修改协议标题状态
     *
     * @param index
     */
    private void changeTitleStatus(int index) {
        // setFlags replaces every paint flag, so these calls also clear any others, such as
        // anti-aliasing.
        if (USER_AGREEMENT == index) {
            tv_user.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
            tv_privacy.getPaint().setFlags(0); // 取消下划线
        } else {
            tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_user.getPaint().setFlags(0);
        }
        // Labels are reset on every call, after the paint flags change, so the text is redrawn
        // with the new underline state.
        tv_user.setText("用户协议");
        tv_privacy.setText("隐私协议");
    }
}
