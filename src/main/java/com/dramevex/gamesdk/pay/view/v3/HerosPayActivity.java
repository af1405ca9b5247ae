/*
 * Renders a checkout screen for the order in the inherited orderInfo and lets the user pick Alipay
 * or WeChat before paying. initView finds the views and routes all four clickable ones to the
 * single onClick handler. initContent then fills in role name, account, price and the summary
 * line, and loads the two check-mark drawables. Picking a method changes the inherited payCheck
 * and redraws through refreshPayUI. Close reports PAY_CANCEL through onResult, and confirm hands
 * off to continuePay. payCheck is the shared state that decides which icon shows as checked and
 * which method name appears in the summary.
 */
package com.dramevex.gamesdk.pay.view.v3;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;
import com.dramevex.gamesdk.utils.ResourceUtils;

public class HerosPayActivity extends PayBaseActivity implements
        View.OnClickListener {

    private ImageView mHerosPayCloseImV3;
    private ImageView mHerosUserIconImV3;
    private TextView mHerosPayUsernameTvV3;
    private TextView mHerosPayUseraccountTvV3;
    private TextView mHerosPayPriceTvV3;
    private TextView mHerosPayDescription;
    private ImageView mHerosPayStatusAlipay;
    private ImageView mHerosPayStatusWechat;
    private Button mHerosPayActivityConfirmBtnV3;
    /**
     * Both drawables are assigned in initContent before its call to refreshPayUI, so refreshPayUI
     * must not run before that point.
     */
    private Drawable checked;
    private Drawable uncheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after initView has assigned the view fields, since every setText in
        // initContent dereferences them.
        initContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.heros_pay_activity_layout_v3;
    }

    @Override
    protected void initView() {
        mHerosPayCloseImV3 = (ImageView) findViewById(R.id.heros_pay_close_im_v3);
        mHerosUserIconImV3 = (ImageView) findViewById(R.id.heros_user_icon_im_v3);

        mHerosPayUsernameTvV3 = (TextView) findViewById(R.id.heros_pay_username_tv_v3);

        mHerosPayUseraccountTvV3 = (TextView) findViewById(R.id.heros_pay_useraccount_tv_v3);

        mHerosPayPriceTvV3 = (TextView) findViewById(R.id.heros_pay_price_tv_v3);
        mHerosPayStatusAlipay = (ImageView) findViewById(R.id.heros_pay_status_alipay);
        mHerosPayStatusWechat = (ImageView) findViewById(R.id.heros_pay_status_wechat);
        mHerosPayActivityConfirmBtnV3 = (Button) findViewById(R.id.heros_pay_activity_confirm_btn_v3);

        mHerosPayDescription = (TextView) findViewById(R.id.heros_pay_description);

        // Tints the user icon with the theme colour held by InitData.
        mHerosUserIconImV3.setColorFilter(InitData.getInstance().getThemeColor());

        // All four views share onClick, which tells them apart by comparing view ids.
        mHerosPayCloseImV3.setOnClickListener(this);
        mHerosPayStatusAlipay.setOnClickListener(this);
        mHerosPayStatusWechat.setOnClickListener(this);
        mHerosPayActivityConfirmBtnV3.setOnClickListener(this);

    }

    private void initContent() {

        checked = ResourceUtils.getResDrawable(this, "heros_pay_check_v3");
        uncheck = ResourceUtils.getResDrawable(this, "heros_pay_uncheck_v3");

        // orderInfo is inherited from PayBaseActivity and must already be set when this runs.
        mHerosPayUsernameTvV3.setText(orderInfo.getRoleName());

        mHerosPayUseraccountTvV3.setText(UserCenter.getInstance().getAccount());

        // The price is appended after the yuan sign by string concatenation, so a pay price of 6
        // shows as ￥6.
        mHerosPayPriceTvV3.setText("￥" + orderInfo.getPayPrice());

        String description;
        // This first summary always names Alipay, but refreshPayUI a few lines below rewrites it
        // from payCheck.
        description = String.format("充值账号：%s，商品：%s,支付方式：%s，实付金额￥%s元",
                UserCenter.getInstance().getAccount(),
                orderInfo.getSubject(),
                "支付宝",
                "" + orderInfo.getPayPrice());

        mHerosPayDescription.setText(description);

        refreshPayUI();

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The checks are separate ifs, so after a close click the later ifs still run, though each
        // acts only on its own view's id.
        if (id == mHerosPayCloseImV3.getId()) { // 关闭充值
            onResult(PayListener.PAY_CANCEL, "支付取消");
        }

        if (id == mHerosPayStatusAlipay.getId()) {// 选择支付宝
            // Choosing a method only updates payCheck and the icons; nothing is charged until the
            // confirm button is pressed.
            payCheck = CHECKED_ALIPAY;
            refreshPayUI();
        }

        if (id == mHerosPayStatusWechat.getId()) {// 选择微信
            payCheck = CHECKED_WECHAT;
            refreshPayUI();
        }

        if (id == mHerosPayActivityConfirmBtnV3.getId()) {// 确定支付
            // Hands off to the base's continuePay, with the user's choice left in payCheck.
            continuePay();
        }
    }

    /**
     * If payCheck holds neither constant, both icons keep their earlier drawables, yet the summary
     * still says Alipay because the else branch covers every non-WeChat value.
     */
    private void refreshPayUI() {
        // 支付宝选中
        if (payCheck == CHECKED_ALIPAY) {
            mHerosPayStatusAlipay.setImageDrawable(checked);
            mHerosPayStatusWechat.setImageDrawable(uncheck);
        }

        // 微信选中
        if (payCheck == CHECKED_WECHAT) {
            mHerosPayStatusAlipay.setImageDrawable(uncheck);
            mHerosPayStatusWechat.setImageDrawable(checked);
        }

        String payway ;
        if(payCheck == CHECKED_WECHAT){
            payway ="微信支付";
        }else {
            payway ="支付宝";
        }

        String description = null;
        // Rebuilt in full on each call. For example, account abc, subject gems, WeChat and price 6
        // give 充值账号：abc，商品：gems,支付方式：微信支付，实付金额￥6元.
        description = String.format("充值账号：%s，商品：%s,支付方式：%s，实付金额￥%s元",
                UserCenter.getInstance().getAccount(),
                orderInfo.getSubject(),
                payway, "" + orderInfo.getPayPrice());


        mHerosPayDescription.setText(description);
    }
}
