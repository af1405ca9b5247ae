/*
 * Shows a dialog that cannot be cancelled, with the user agreement and the privacy policy loaded
 * in a WebView. Tapping either title tab switches between the two pages. Both page URLs are built
 * once, when the class is initialized, from InitData's app id, so the app id must be set before
 * this class is first used. onCreate binds the views and then wires the four click targets, which
 * also loads the user agreement as the first page. Agree dismisses the dialog and calls onAgree,
 * while disagree only calls onDisAgree. Links tapped inside a page open in an external app instead
 * of the WebView.
 */
package com.dramevex.gamesdk.login.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.utils.ResourceUtils;

public class AgreementDialog extends Dialog {
    /**
     * Static, so later changes to the app id are not reflected in either URL.
     */
    private static String USER_AGREEMENT_PATH = "https://sdk.example/" + InitData.getInstance().getAppId() + "/user.html";
    private static String PRIVACY_AGREEMENT_PATH = "https://sdk.example/" + InitData.getInstance().getAppId() + "/privacy.html";
    /**
     * Tab ids passed to changeTitleStatus and compared against the agreement field.
     */
    private final int USER_AGREEMENT = 0;
    private final int PRIVACY_AGREEMENT = 1;
    /**
     * One listener serves all four clickable views and dispatches on the view id. It is created
     * before the views are bound but is only attached in initEvent, after initView.
     */
    private View.OnClickListener clickListener;
    private Context context;
    private AgreeCallBack mAgreeCallBack;
    private TextView tv_user;
    private TextView tv_privacy;
    private WebView wv_content;
    private Button btn_ok;
    private Button btn_disagree;
    private RelativeLayout relativeLayout;
    private ImageView iv_title;
    private ScrollView scrollView;
    private String userStr;
    private String privacyStr;
    /**
     * Starts at 0, which equals USER_AGREEMENT. changeScroll flips it on each tab tap, whichever
     * tab was tapped.
     */
    private int agreement;

    public AgreementDialog(Context context, AgreeCallBack callBack) {
        super(context, R.style.Theme_SdkCustomBaseDialog);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == btn_ok.getId()) {
                    dismiss();
                    if (mAgreeCallBack != null) {
                        mAgreeCallBack.onAgree();
                    }
                } else if (v.getId() == tv_user.getId()) {
                    wv_content.loadUrl(USER_AGREEMENT_PATH);
                    changeTitleStatus(USER_AGREEMENT);
                    changeScroll();
                } else if (v.getId() == tv_privacy.getId()) {
                    wv_content.loadUrl(PRIVACY_AGREEMENT_PATH);
                    changeTitleStatus(PRIVACY_AGREEMENT);
                    changeScroll();
                } else if (v.getId() == btn_disagree.getId()) {
                    if (mAgreeCallBack != null) {
                        mAgreeCallBack.onDisAgree();
                    }
                }
            }
        };
        this.context = context;
        this.mAgreeCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false); // 设置点击其他地方 不消失
        if (getDialogResId() != 0) {
            setContentView(getDialogResId());
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // initView must run before initEvent, which attaches listeners to the views it finds and
        // loads the first page.
        initView();
        initData();
        initEvent();
    }

    protected int getDialogResId() {
        return R.layout.heros_agreement_dialog;
    }

    protected void initView() {
        relativeLayout = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(context, "heros_rl_agree_title"));
        tv_user = (TextView) findViewById(ResourceUtils.getWidgetRes(context, "herosdk_agreement_user_tv"));
        tv_privacy = (TextView) findViewById(ResourceUtils.getWidgetRes(context, "heros_tv_agreement_privacy"));
        // The WebView is found through the generated R.id, while the other views are looked up by
        // resource name through ResourceUtils.
        wv_content = (WebView) findViewById(R.id.heros_tv_user);
        scrollView = (ScrollView) findViewById(ResourceUtils.getWidgetRes(context, "heros_agreement_content_sv"));
        btn_ok = (Button) findViewById(ResourceUtils.getWidgetRes(context, "heros_bt_agreement_ok"));
        btn_disagree = (Button) findViewById(ResourceUtils.getWidgetRes(context, "heros_bt_agreement_disagree"));

    }

    protected void initEvent() {
        tv_user.setOnClickListener(clickListener);
        tv_privacy.setOnClickListener(clickListener);
        btn_ok.setOnClickListener(clickListener);
        btn_disagree.setOnClickListener(clickListener);

        initContentWeb();
    }

    private void initContentWeb() {
        WebSettings settings = wv_content.getSettings();
        // JavaScript is enabled for the loaded pages, and overview mode zooms them out to fit the
        // view width.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        wv_content.loadUrl(USER_AGREEMENT_PATH);
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                jumpUrl(url);
                return true;
            }
        });
    }

    /**
     * Hands the link to whichever app handles ACTION_VIEW for that URI; a link that no app handles
     * is ignored.
     */
    private void jumpUrl(String url) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击后滚动到顶部
     */
    private void changeScroll() {
        // Both branches scroll the ScrollView to the top and differ only in the value agreement
        // flips to, for example 1 becomes 0.
        if (agreement == PRIVACY_AGREEMENT) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            agreement = USER_AGREEMENT;
        } else if (agreement == USER_AGREEMENT) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            agreement = PRIVACY_AGREEMENT;
        }
    }

    private void setText(String txt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

        } else {

        }
    }

    /**
     * onAgree is called after the dialog is dismissed; onDisAgree is called while it is still
     * showing.
     */
    public interface AgreeCallBack {
        void onAgree();
        void onDisAgree();
    }

    protected void initData() {

    }

    /**
     * The selected tab gets the dark colour and the other one grey. Any value other than
     * USER_AGREEMENT is treated as the privacy tab.
     */
    private void changeTitleStatus(int select) {
        if (select == USER_AGREEMENT) {
            tv_user.setTextColor(Color.parseColor("#ff282828"));
            tv_privacy.setTextColor(Color.parseColor("#ff878787"));
        } else {
            tv_user.setTextColor(Color.parseColor("#ff878787"));
            tv_privacy.setTextColor(Color.parseColor("#ff282828"));
        }
    }

}
