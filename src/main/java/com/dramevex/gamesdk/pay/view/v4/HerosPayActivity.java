/*
 * Lets the player pick Alipay or WeChat Pay for an order and then start the payment. The order
 * data and the selected method (orderInfo and payCheck) come from the base activity. onCreate
 * calls initContent, which fills the screen from the order and the current user. Tapping a method
 * icon changes payCheck and calls refreshPayUI, which redraws the two check marks and the
 * description line. The confirm button hands off to continuePay, and the close icon reports a
 * cancel through onResult.
 */
package com.dramevex.gamesdk.pay.view.v4;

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

/**
 * 支付选择界面
 */
public class HerosPayActivity extends PayBaseActivity implements View.OnClickListener {
    private ImageView mHerosPayCloseImV4;
    private ImageView mHerosUserIconImV4;
    private TextView mHerosPayUsernameTvV4;
    private TextView mHerosPayUseraccountTvV4;
    private TextView mHerosPayPriceTvV4;
    private ImageView mHerosPayStatusAlipay;
    private ImageView mHerosPayStatusWechat;
    private Button mHerosPayActivityConfirmBtnV4;
    private TextView mHerosPayDescription;

    /**
     * Loaded once in initContent and swapped between the two method icons by refreshPayUI.
     */
    private Drawable checked;
    private Drawable uncheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.heros_pay_activity_layout_v4;
    }

    @Override
    protected void initView() {
        mHerosPayCloseImV4 = (ImageView) findViewById(R.id.heros_pay_close_im_v4);
        mHerosUserIconImV4 = (ImageView) findViewById(R.id.heros_user_icon_im_v4);
        mHerosPayUsernameTvV4 = (TextView) findViewById(R.id.heros_pay_username_tv_v4);
        mHerosPayUseraccountTvV4 = (TextView) findViewById(R.id.heros_pay_useraccount_tv_v4);
        mHerosPayPriceTvV4 = (TextView) findViewById(R.id.heros_pay_price_tv_v4);
        mHerosPayStatusAlipay = (ImageView) findViewById(R.id.heros_pay_status_alipay);
        mHerosPayStatusWechat = (ImageView) findViewById(R.id.heros_pay_status_wechat);
        mHerosPayActivityConfirmBtnV4 = (Button) findViewById(R.id.heros_pay_activity_confirm_btn_v4);
        mHerosPayDescription = (TextView) findViewById(R.id.heros_pay_description);

        // Tints the user icon with the theme colour from the shared init data.
        mHerosUserIconImV4.setColorFilter(InitData.getInstance().getThemeColor());

        // All four clickable views share this activity's onClick, which tells them apart by view
        // id.
        mHerosPayCloseImV4.setOnClickListener(this);
        mHerosPayStatusAlipay.setOnClickListener(this);
        mHerosPayStatusWechat.setOnClickListener(this);
        mHerosPayActivityConfirmBtnV4.setOnClickListener(this);


    }

    /**
     * Runs after super.onCreate because it writes to the views that initView binds; calling it
     * earlier would hit unbound fields.
     */
    private void initContent() {
        // Both images are looked up by resource name rather than by a generated id.
        checked = ResourceUtils.getResDrawable(this, "heros_pay_check_v4");
        uncheck = ResourceUtils.getResDrawable(this, "heros_pay_uncheck_v4");

        mHerosPayUsernameTvV4.setText(orderInfo.getRoleName());
        mHerosPayUseraccountTvV4.setText(UserCenter.getInstance().getAccount());
        mHerosPayPriceTvV4.setText("￥" + orderInfo.getPayPrice());
        String str = String.format("充值账号：%s，商品：%s,支付方式：%s，实付金额￥%s元",
            UserCenter.getInstance().getAccount(),
            orderInfo.getSubject(),
            "支付宝",
            orderInfo.getPayPrice() + "");
        mHerosPayDescription.setText(str);


        // Redraws the check marks and rebuilds the description from the current payCheck, so the
        // text set just above is replaced by one that names the selected method.
        refreshPayUI();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Selection taps only update payCheck and redraw. Payment starts only from the confirm
        // button.
        if (id == mHerosPayCloseImV4.getId()) {
            // 2: 支付取消
            onResult(PayListener.PAY_CANCEL, "支付取消");
        }
        if (id == mHerosPayStatusAlipay.getId()) {
            // 2: 支付宝
            payCheck = CHECKED_ALIPAY;
            refreshPayUI();
        }
        if (id == mHerosPayStatusWechat.getId()) {
            // 1: 微信支付
            payCheck = CHECKED_WECHAT;
            refreshPayUI();
        }
        if (id == mHerosPayActivityConfirmBtnV4.getId()) {
            continuePay();
        }
    }


    private void refreshPayUI() {
        // If payCheck matches neither constant, both icons keep their previous images, and the
        // description still names Alipay, the default label.
        if (payCheck == CHECKED_ALIPAY) {
            mHerosPayStatusAlipay.setImageDrawable(checked);
            mHerosPayStatusWechat.setImageDrawable(uncheck);
        }
        String payType = "支付宝";
        if (payCheck == CHECKED_WECHAT) {
            mHerosPayStatusAlipay.setImageDrawable(uncheck);
            mHerosPayStatusWechat.setImageDrawable(checked);
            payType = "微信支付";
        }
        // For example, with WeChat selected and a price of 6, the text ends "支付方式：微信支付，实付金额￥6元".
        // Appending "" turns the price into a string for the %s slot.
        String str = String.format("充值账号：%s，商品：%s,支付方式：%s，实付金额￥%s元",
            UserCenter.getInstance().getAccount(),
            orderInfo.getSubject(),
            payType,
            orderInfo.getPayPrice() + "");
        mHerosPayDescription.setText(str);
    }
}
