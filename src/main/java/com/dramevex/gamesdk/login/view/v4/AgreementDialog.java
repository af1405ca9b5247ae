/*
 * Modal dialog that shows either the user agreement or the privacy agreement, with two tab labels
 * to switch between them and agree, disagree and close controls. Both texts are read from asset
 * files and rendered as HTML. initView finds the views and underlines the user tab, initData loads
 * both texts and shows the user text, and initEvent sends every control to one shared listener.
 * Agree and disagree both dismiss the dialog and then report through the optional AgreeCallBack,
 * while the close icon dismisses it with no callback. Tab switches reuse the strings already
 * loaded.
 */
package com.dramevex.gamesdk.login.view.v4;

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

public class AgreementDialog extends BaseDialog{
    private static final String USER_AGREEMENT_PATH ="assets/user_agreement.txt";
    private static final String  PRIVACY_AGREEMENT_PATH = "assets/privacy_agreement.txt";
    private final int USER_AGREEMENT=0;
    private final int PRIVACY_AGREEMENT=1;

    private Context context;
    private ImageView iv_close;
    private TextView tv_user;
    private TextView tv_privacy;
    private ScrollView scrollView;
    private Button btn_ok;
    private TextView tv_content;
    private String userStr;
    private String privacyStr;
    private Button btn_disagree;
    private RelativeLayout relativeLayout;
    private ImageView iv_title;
    private View title_view;
    /**
     * Starts at 0, equal to USER_AGREEMENT; changeScroll flips it on every tab click.
     */
    private int agreement;
    /**
     * Null when the one-argument constructor is used; the click handlers check it before each
     * call.
     */
    private AgreeCallBack mAgreeCallBack;

    public interface  AgreeCallBack{
        public void onAgree();
        public void onDisAgree();
    }
    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AgreementDialog(Context context,AgreeCallBack agreeCallBack) {
        super(context);
        this.context = context;
        this.mAgreeCallBack = agreeCallBack;
    }

    @Override
    protected void setThemeColor() {

    }

    private void initContent() {

    }

    @Override
    protected int getDialogResId() {
        return R.layout.heros_agreement_dialog_v4;
    }

    @Override
    protected void initView() {
        // Most views are found by name through ResourceUtils.getWidgetRes, but tv_content uses a
        // generated R.id directly.
        iv_close = (ImageView) findViewById(ResourceUtils.getWidgetRes(context,"heros_agree_close_im_v4")) ;
        tv_user = (TextView) findViewById(ResourceUtils.getWidgetRes(context,"herosdk_agreement_user_tv_v4"));
        tv_privacy = (TextView) findViewById(ResourceUtils.getWidgetRes(context,"heros_tv_agreement_privacy_v4"));
        tv_content = (TextView) findViewById(R.id.heros_tv_user_v4);
        scrollView = (ScrollView) findViewById(ResourceUtils.getWidgetRes(context,"heros_agreement_content_sv_v4"));
        btn_ok = (Button) findViewById(ResourceUtils.getWidgetRes(context,"heros_bt_agreement_ok_v4"));
        btn_disagree = (Button) findViewById(ResourceUtils.getWidgetRes(context,"heros_bt_agreement_disagree_v4"));
        changeTitleStatus(USER_AGREEMENT);
    }

    @Override
    protected void initData() {
        // Both files are read before anything is shown. If either read throws, setText is skipped
        // and the content view keeps what the layout gave it. Any string that was not read stays
        // null for later tab clicks.
        try {
            userStr = IOUtils.readAssetsText(context,USER_AGREEMENT_PATH);
            privacyStr = IOUtils.readAssetsText(context,PRIVACY_AGREEMENT_PATH);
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

    private void jumpUrl(String url){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        context.startActivity(intent);
    }




    /**
     * Dispatches on the clicked view's id. In the agree and disagree branches the dialog is
     * dismissed before the callback runs.
     */
    private  View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==btn_ok.getId()){
                AgreementDialog.this.dismiss();
               if(mAgreeCallBack!=null){
                   mAgreeCallBack.onAgree();
               }
            }else if(v.getId()==tv_user.getId()){
                setText(userStr);
                changeTitleStatus(USER_AGREEMENT);
                changeScroll();

            }else if(v.getId()==tv_privacy.getId()){
                setText(privacyStr);
                changeTitleStatus(PRIVACY_AGREEMENT);
                changeScroll();

            }else if(v.getId()== btn_disagree.getId()){
                AgreementDialog.this.dismiss();
                if(mAgreeCallBack!=null){
                    mAgreeCallBack.onDisAgree();
                }
            }else if(v.getId()==iv_close.getId()){
                AgreementDialog.this.dismiss();
            }

        }
    };

    /**
     * Each call scrolls the content back to the top and flips agreement between the two constants,
     * 1 to 0 or 0 to 1, whichever tab was clicked.
     */
    private void changeScroll() {
        if(agreement==PRIVACY_AGREEMENT){
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            agreement = USER_AGREEMENT;
            return;
        }else if(agreement==USER_AGREEMENT){
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            agreement = PRIVACY_AGREEMENT;
        }

    }


    private void setText(String str){
        // Below API 24 (N) only the one-argument Html.fromHtml exists; from N on,
        // FROM_HTML_MODE_COMPACT is passed. Either way the asset text is parsed as HTML markup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            tv_content.setText(Html.fromHtml(str));
        }else{
            tv_content.setText(Html.fromHtml(str,Html.FROM_HTML_MODE_COMPACT));
        }
    };

    /**
     * Paint.setFlags replaces the whole flag set, so the unselected tab's 0 clears its underline
     * together with any other paint flags. Setting both labels afterwards makes the views redraw
     * with the new flags.
     */
    private void changeTitleStatus(int status){
        if(status==USER_AGREEMENT){
            tv_user.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG   ); //下划线
            tv_privacy.getPaint().setFlags(0);
        }else{
            tv_privacy.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG   ); //下划线
            tv_user.getPaint().setFlags(0);
        }
        tv_user.setText("用户协议");
        tv_privacy.setText("隐私协议");
    }

}
