/*
 * Pay screen where the player picks WeChat, Alipay or Huabei and confirms. PayBaseActivity
 * supplies the order, the payCheck selection, the listener and onResult; this class binds the
 * widgets, shows role name, role id and price, and highlights the chosen option. Tapping pay maps
 * payCheck to a PayMode pay way, builds the matching mode through PayModeProvider and asks it to
 * create the order. An order error is reported as failure and closes the screen, and the close
 * icon and back key report a cancel.
 */
package com.dramevex.gamesdk.pay.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dramevex.gamesdk.exception.OrderInfoException;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.mode.PayMode;
import com.dramevex.gamesdk.pay.mode.PayModeProvider;
import com.dramevex.gamesdk.utils.ResourceUtils;

public class HerosPayActivity extends PayBaseActivity implements View.OnClickListener {

    private RelativeLayout mHerosPayTitleRl;
    private ImageView mHerosPayCloseIm;
    private RelativeLayout mHerosPayUserRl;
    private ImageView mHerosUserIconIm;
    private TextView mHerosPayUsernameTv;
    private TextView mHerosPayUseraccountTv;
    private View mHerosPayLinerV;
    private TableLayout mHerosPayItemTl;
    private LinearLayout mHerosItemAlipayLl;
    private LinearLayout mHerosItemWechatpayLl;
    private LinearLayout mHerosItemHuabeiLl;
    private TextView mHerosPayIndexTv;
    private TextView mHerosPayPriceTv;
    private Button mHerosPayBtn;

    /**
     * Public and static, so one value is shared by every instance; it starts as "0" and this class
     * never changes it.
     */
    public static String amount = "0";

    /**
     * Selection id used only on this screen, not a pay-way code: Huabei is 3 here but pay way 6.
     * WeChat (1) and Alipay (2) come from PayBaseActivity.
     */
    private static final int CHECKED_HUABEI = 3;

    private Drawable checked;
    private Drawable uncheck;
    private Resources res;

    private boolean openMorePay;

    /**
     * PayBaseActivity sets the layout, loads the order named by the "orderNumber" extra and calls
     * initView, so initViewContent can read orderInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewContent();
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutRes(this, "heros_pay_activity_layout");
    }

    /**
     * Each widget is found by resource name; the close icon, the three options and the pay button
     * all use this activity as click listener, and onClick tells them apart by id.
     */
    @Override
    protected void initView() {
        mHerosPayTitleRl = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_title_rl"));
        mHerosPayCloseIm = (ImageView) findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_close_im"));
        mHerosPayUserRl = (RelativeLayout) findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_user_rl"));
        mHerosUserIconIm = (ImageView) findViewById(ResourceUtils.getWidgetRes(this, "heros_user_icon_im"));
        mHerosPayUsernameTv = (TextView) findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_username_tv"));
        mHerosPayUseraccountTv = (TextView) findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_useraccount_tv"));
        mHerosPayLinerV = (View) findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_liner_v"));
        mHerosPayItemTl = (TableLayout) findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_item_tl"));
        mHerosItemAlipayLl = (LinearLayout) findViewById(ResourceUtils.getWidgetRes(this, "heros_item_alipay_ll"));
        mHerosItemWechatpayLl = (LinearLayout) findViewById(ResourceUtils.getWidgetRes(this, "heros_item_wechatpay_ll"));
        mHerosItemHuabeiLl = (LinearLayout) findViewById(ResourceUtils.getWidgetRes(this, "heros_item_huabei_ll"));
        mHerosPayIndexTv = (TextView) findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_index_tv"));
        mHerosPayPriceTv = (TextView) findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_price_tv"));
        mHerosPayBtn = (Button) findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_btn"));
        mHerosPayCloseIm.setOnClickListener(this);
        mHerosItemAlipayLl.setOnClickListener(this);
        mHerosItemWechatpayLl.setOnClickListener(this);
        mHerosItemHuabeiLl.setOnClickListener(this);
        mHerosPayBtn.setOnClickListener(this);
    }


    /**
     * Must run after initView, since it sets option backgrounds and reads orderInfo; the price
     * gets the yuan suffix, so a pay price of 6 shows as "6元".
     */
    private void initViewContent() {
        res = getResources();
        checked = ResourceUtils.getResDrawable(this, "heros_pay_item_btn_shape_checked");
        uncheck = ResourceUtils.getResDrawable(this, "heros_pay_item_btn_shape");
        refreshPayUI();
        mHerosPayUsernameTv.setText(orderInfo.getRoleName());
        mHerosPayUseraccountTv.setText(orderInfo.getRoleId());
        mHerosPayPriceTv.setText(orderInfo.getPayPrice() + "元");
    }

    /**
     * Highlights the chosen option and gives the other two the plain shape; a payCheck matching
     * none of the three leaves every background as it was.
     */
    private void refreshPayUI() {
        if (payCheck == CHECKED_WECHAT) {
            mHerosItemWechatpayLl.setBackground(checked);
            deSelectHuabei();
            deSelectZhifubao();
        } else if (payCheck == CHECKED_ALIPAY) {
            mHerosItemAlipayLl.setBackground(checked);
            deSelectHuabei();
            deSelectWechat();
        } else if (payCheck == CHECKED_HUABEI) {
            mHerosItemHuabeiLl.setBackground(checked);
            deSelectZhifubao();
            deSelectWechat();
        }
    }

    private void deSelectZhifubao() {
        mHerosItemAlipayLl.setBackground(uncheck);
    }

    private void deSelectHuabei() {
        mHerosItemHuabeiLl.setBackground(uncheck);
    }

    private void deSelectWechat() {
        mHerosItemWechatpayLl.setBackground(uncheck);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == mHerosPayCloseIm.getId()) {
            // Closing reports a cancel through onResult; this handler does not call finish itself.
            onResult(PayListener.PAY_CANCEL, "支付取消");
        }
        if (viewId == mHerosItemWechatpayLl.getId()) {
            // An option tap only records the choice and redraws; nothing is charged until the pay
            // button is tapped.
            payCheck = CHECKED_WECHAT;
            refreshPayUI();
        }
        if (viewId == mHerosItemAlipayLl.getId()) {
            payCheck = CHECKED_ALIPAY;
            refreshPayUI();
        }
        if (viewId == mHerosItemHuabeiLl.getId()) {
            payCheck = CHECKED_HUABEI;
            refreshPayUI();
        }
        if (viewId == mHerosPayBtn.getId()) {
            startPay();
        }
    }

    private void close() {
        HerosPayActivity.this.finish();
    }

    private void startPay() {
        continuePay();
    }

    @Override
    protected void continuePay() {
        // 支付方式: 1 微信, 2 支付宝, 6 花呗
        int payWay;
        // Trace: payCheck 3 falls to the else branch and gets PAY_WECHAT, then the Huabei check
        // below replaces it with PAY_HUABEI; any other unrecognised value stays on PAY_WECHAT.
        if (payCheck == CHECKED_WECHAT) {
            payWay = PayMode.PAY_WECHAT;
        } else if (payCheck == CHECKED_ALIPAY) {
            payWay = PayMode.PAY_ALIPAY;
        } else {
            payWay = PayMode.PAY_WECHAT;
        }

        if (payCheck == CHECKED_HUABEI) {
            payWay = PayMode.PAY_HUABEI;
        }

        // Each pay tap builds a new mode that replaces payMode, with this screen as context and
        // the shared listener.
        payMode = PayModeProvider.createPayMode(payWay, this, listener);
        try {
            // If OrderInfoException is thrown, the failure goes straight to the listener with the
            // exception's message and the screen closes without calling onResult.
            payMode.createOrder(orderInfo.toMap());
        } catch (OrderInfoException e) {
            listener.onResult(PayListener.PAY_FAILD, e.getMessage());
            close();
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports a cancel directly to the listener, then the key still goes to the
        // superclass's handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            listener.onResult(PayListener.PAY_CANCEL, "支付取消");
        }
        return super.onKeyDown(keyCode, event);
    }

}
