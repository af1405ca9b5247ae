/*
 * Runs each of the three pay themes over the pay screen that SDKPay opens, checks the WeChat and
 * Alipay orders they create, then shows each theme's charge-limit tip.
 */
package com.dramevex.gamesdk.pay.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dramevex.gamesdk.pay.view.HerosPayActivity;

import org.junit.Test;

import java.util.List;

import server.SdkServer;
import start.Hosted;

public class ViewHelperTest extends Hosted {

    @Test
    public void themedPayScreensCreateWeChatAndAlipayOrders() throws Exception {
        login("13800000000");
        for (int t = 1; t <= 3; t++) {
            theme(t);
            ViewAdapter adapter = ViewHelper.getViewAdapter();
            String order = "810" + t;
            host.command("SDKPay " + order + " gem 6 60钻石 s1 Server1 r1 Role1 extra sig"); // registers the order
            adapter.startPayActivity(host.top(), order);
            host.settle();
            host.tap("heros_pay_status_wechat");
            // Each themed confirm sends one order, WeChat as pay_way 1 then Alipay as 2; the
            // server keeps all rounds' requests, so round t checks entries 2t - 2 and 2t - 1 of
            // 2t.
            host.tap("heros_pay_activity_confirm_btn_v" + (t + 1));
            host.tap("heros_pay_status_alipay");
            host.tap("heros_pay_activity_confirm_btn_v" + (t + 1));

            List<SdkServer.Request> orders = host.server.received("/api/user/pay");
            assertEquals(2 * t, orders.size());
            assertEquals("1", orders.get(2 * t - 2).params.get("pay_way"));
            assertEquals("2", orders.get(2 * t - 1).params.get("pay_way"));
            assertEquals(order, orders.get(2 * t - 1).params.get("game_order_number"));
            assertEquals("{\"payState\":1}", unity("onPayCall"));
            assertTrue(host.top() instanceof HerosPayActivity);
            // The HerosPayActivity left on top is closed before the next round's SDKPay.
            host.tap("heros_pay_close_im");
        }
    }

    @Test
    public void themedLimitTipShowsTheChargeLimitNotice() throws Exception {
        host.tap("heros_bt_agreement_ok");
        for (int t = 1; t <= 3; t++) {
            theme(t);
            Dialog tip = ViewHelper.getViewAdapter().getLimitTipDialog(host.game(), "8201");
            tip.show();
            String screen = host.screen();
            assertTrue(tip.getClass().getName().contains(".v" + (t + 1) + "."));
            assertTrue(screen, screen.contains("充值额度超限") && screen.contains("\"我知道了\""));
            // The tip is built with order number 8201, which must not appear on screen, while the
            // limit title and the acknowledge button text must.
            assertFalse(screen, screen.contains("8201"));
            tip.dismiss();
        }
    }
}
