/*
 * Feeds WeChat pay responses straight into both WXPayEntryActivity classes and checks the payState
 * each errCode gives the game: 0 to 0, -2 to 2, -1 to 1 and -5 to 3.
 */
package com.dramevex.gamesdk.pay.mode.wechatpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dramevex.gamesdk.pay.view.PayBaseActivity;
import com.pelmerel.util.GameCSReceiver;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;

import start.Hosted;

public class WXPayEntryActivityTest extends Hosted {

    @Test
    public void entryActivitiesMapWeChatErrCodesToPayStates() throws Exception {
        login("13800000000");
        int[][] errCodeToState = {{0, 0}, {-2, 2}, {-1, 1}, {-5, 3}};
        for (int i = 0; i < errCodeToState.length; i++) {
            // Order numbers 9000 to 9003 differ each round, as a repeated order number is refused
            // before the pay screen opens.
            host.command("SDKPay 900" + i + " gem 6 60钻石 s1 Server1 r1 Role1 extra sig");
            // The pay screen the command opened is registered so the entry activity's answer
            // reaches it.
            WechatPayHelper.getInstance().setPayContext((PayBaseActivity) host.top());
            // WeChat's handleIntent refuses intents WeChat did not send, so its answer goes to onResp.
            Class<? extends WXPayEntryActivityBase> type = i % 2 == 0 ? com.pelmerel.fwxf.wxapi.WXPayEntryActivity.class
                    : com.pelmerel.wxapi.WXPayEntryActivity.class;
            // Even rounds build one entry class and odd rounds the other, so each class sees two
            // error codes.
            WXPayEntryActivityBase entry = Robolectric.buildActivity(type).setup().get();
            PayResp answer = new PayResp();
            answer.errCode = errCodeToState[i][0];
            entry.onResp(answer);
            host.settle();

            assertTrue(entry.isFinishing());
            assertEquals("{\"payState\":" + errCodeToState[i][1] + "}", unity("onPayCall"));
            assertTrue(host.top() instanceof GameCSReceiver);
        }
    }
}
