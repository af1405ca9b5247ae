/*
 * Drives SDKPay through the pay screen against the test's SdkServer and checks the signed order
 * request, the payState the game gets through onPayCall, and that GameCSReceiver is back on top.
 * Cases cover refusals before any request, cancelling, the minors' charge limit, a token the
 * server does not know, each item's pay-way code and the Alipay status mapping.
 */
package com.dramevex.gamesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;
import com.dramevex.gamesdk.pay.view.HerosPayActivity;
import com.pelmerel.util.GameCSReceiver;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import server.SdkServer;
import start.Hosted;

public class PayTest extends Hosted {

    /**
     * The third SDKPay argument is the price, here 6, reported as pay_price; the last, sig,
     * becomes pay_sign.
     */
    private static final String ORDER = " gem 6 60钻石 s1 Server1 r1 Role1 extra sig";

    @After
    public void resetAlipay() {
        // Puts Alipay back at status 4000 after each test, under which an order reports payState
        // 1.
        PayTask.setResultStatus("4000");
    }

    /** Opens the pay screen for this order number and taps the pay item, then the pay button. */
    private SdkServer.Request pay(SdkServer server, String orderNumber, String item) throws Exception {
        host.command("SDKPay " + orderNumber + ORDER);
        host.tap(item);
        host.tap("heros_pay_btn");
        List<SdkServer.Request> orders = server.received("/api/user/pay");
        // The newest pay request on the given server is the one this call produced.
        return orders.get(orders.size() - 1);
    }

    @Test
    public void payCreatesAlipayOrderAndReportsUnpaid() throws Exception {
        login("13800000000");
        host.command("SDKPay 1001" + ORDER);
        assertTrue(host.top() instanceof HerosPayActivity);
        host.tap("heros_pay_btn");

        SdkServer.Request order = host.server.received("/api/user/pay").get(0);
        assertTrue(order.signed);
        // With no item tapped the order goes out as pay_way 2.
        assertEquals("2", order.params.get("pay_way"));
        assertEquals("1001", order.params.get("game_order_number"));
        assertEquals("6", order.params.get("pay_price"));
        assertEquals("r1", order.params.get("role_id"));
        assertEquals("sig", order.params.get("pay_sign"));
        assertEquals("{\"payState\":1}", unity("onPayCall"));
        assertTrue(host.top() instanceof GameCSReceiver);
    }

    @Test
    public void payFailsAtOnceWithoutLoginForDuplicateOrderOrEmptyField() throws Exception {
        // Paying while logged out fails at once with payState 1 and no pay screen.
        host.command("SDKLogOut");
        host.command("SDKPay 2001" + ORDER);
        assertEquals("{\"payState\":1}", unity("onPayCall"));
        assertTrue(host.top() instanceof GameCSReceiver);

        login("13800000000");
        host.command("SDKPay 2002" + ORDER);
        host.tap("heros_pay_close_im");
        // Repeating order 2002 after closing its screen is refused as a duplicate; the log is
        // cleared first so this refusal's result is the one read.
        ShadowLog.clear();
        host.command("SDKPay 2002" + ORDER);
        assertEquals("{\"payState\":1}", unity("onPayCall"));
        assertTrue(host.top() instanceof GameCSReceiver);

        // An empty price is refused before any request, and the Unity log ends naming the empty
        // field, pay_price.
        GameCSReceiver.SDKPay("2003", "gem", "", "60", "s1", "Server1", "r1", "Role1", "extra", "sig");
        host.settle();
        assertEquals("{\"payState\":1}", unity("onPayCall"));
        List<ShadowLog.LogItem> printed = ShadowLog.getLogsForTag("Unity");
        assertTrue(printed.get(printed.size() - 1).msg.endsWith("pay_price value is null"));
        assertTrue(host.top() instanceof GameCSReceiver);
        assertEquals(0, host.server.received("/api/user/pay").size());
    }

    @Test
    public void closeIconAndBackKeyCancel() throws Exception {
        login("13800000000");
        host.command("SDKPay 3001" + ORDER);
        host.tap("heros_pay_close_im");
        assertEquals("{\"payState\":2}", unity("onPayCall"));
        assertTrue(host.top() instanceof GameCSReceiver);

        ShadowLog.clear();
        host.command("SDKPay 3002" + ORDER);
        // A full back press, down then up, cancels with payState 2 like the close icon, and no
        // order is sent.
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.settle();
        assertEquals("{\"payState\":2}", unity("onPayCall"));
        assertTrue(host.top() instanceof GameCSReceiver);
        assertEquals(0, host.server.received("/api/user/pay").size());
    }

    @Test
    public void minorOverChargeLimitGetsLimitDialog() throws Exception {
        login("13800000000");
        verify("11010120150307123X");
        host.tap("heros_realname_activity_confirm_btn");
        // Raising the price from 6 to 60 puts the order over the limit for the minor verified
        // above, so it ends with payState 1 and the charge-limit dialog.
        host.command("SDKPay 4001" + ORDER.replace(" 6 ", " 60 "));
        host.tap("heros_pay_btn");
        assertEquals("{\"payState\":1}", unity("onPayCall"));
        assertTrue(host.top() instanceof GameCSReceiver);
        assertTrue(host.view("heros_charge_limit_dialog_confirm_btn").isShown());
    }

    @Test
    public void deadTokenLogsOut() throws Exception {
        login("13800000000");
        host.server.stop();
        // The order goes to a new server that took no part in the login, and the SDK answers with
        // payState 1 and a logout.
        SdkServer fresh = SdkServer.start();
        try {
            SdkServer.Request order = pay(fresh, "5001", "heros_item_alipay_ll");
            assertEquals("5001", order.params.get("game_order_number"));
            assertEquals("{\"payState\":1}", unity("onPayCall"));
            assertEquals("", unity("onLogoutSuccess"));
            assertTrue(host.top() instanceof GameCSReceiver);
        } finally {
            fresh.stop();
        }
    }

    @Test
    public void screenItemsMapToPayWays() throws Exception {
        login("13800000000");
        // WeChat Pay maps to pay_way 1 and Huabei to 6; the pay screen stays open after the first
        // order, so it is closed before the second.
        assertEquals("1", pay(host.server, "6001", "heros_item_wechatpay_ll").params.get("pay_way"));
        assertEquals("{\"payState\":1}", unity("onPayCall"));
        host.tap("heros_pay_close_im");
        assertEquals("6", pay(host.server, "6002", "heros_item_huabei_ll").params.get("pay_way"));
        assertEquals("{\"payState\":1}", unity("onPayCall"));
    }

    @Test
    public void alipayResultMapsToPayState() throws Exception {
        login("13800000000");
        // Alipay status 9000 gives payState 0 and 6001 gives 2.
        PayTask.setResultStatus("9000");
        pay(host.server, "7001", "heros_item_alipay_ll");
        assertEquals("{\"payState\":0}", unity("onPayCall"));
        PayTask.setResultStatus("6001");
        pay(host.server, "7002", "heros_item_alipay_ll");
        assertEquals("{\"payState\":2}", unity("onPayCall"));
    }
}
