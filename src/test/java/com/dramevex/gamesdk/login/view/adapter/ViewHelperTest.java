/*
 * Walks each of the three alternative UI themes chosen by theme(1..3), whose view ids end in _v2
 * to _v4, through SMS login, real-name verification, activation and the agreement and
 * anti-addiction dialogs via the ViewAdapter that ViewHelper returns. Server counters carry across
 * rounds, so expected counts grow with t.
 */
package com.dramevex.gamesdk.login.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.dialog.BaseDialog;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.pelmerel.util.GameCSReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import start.Hosted;

public class ViewHelperTest extends Hosted {

    @Test
    public void themedScreensSignInVerifyAndActivate() throws Exception {
        host.tap("heros_bt_agreement_ok");
        pastFastClick();
        host.command("SDKLogin"); // sets the game's login callback
        host.tap("heros_login_close_im");
        // Round t uses the number 1390000000t and expects uid 10000 + t, so the three fresh
        // numbers sign in as 10001, 10002 and 10003 in turn.
        for (int t = 1; t <= 3; t++) {
            theme(t);
            ViewAdapter adapter = ViewHelper.getViewAdapter();
            String v = "_v" + (t + 1);
            String phone = "1390000000" + t;
            String uid = String.valueOf(10000 + t);
            adapter.startLogin(host.game());
            host.settle();
            host.type("heros_login_phone_et" + v, phone);
            pastFastClick();
            host.tap("heros_login_send_code" + v);
            host.type("heros_login_code_et" + v, host.server.smsCode(phone));
            pastFastClick();
            host.tap("heros_login_btn" + v);
            assertEquals(uid, new JSONObject(unity("onLoginSuccess")).getString("uid"));

            adapter.startRealname(host.game());
            host.settle();
            host.type("heros_name_et" + v, "张三");
            host.type("heros_id_et" + v, "110101199003071233");
            host.tap("heros_realname_activity_confirm_btn" + v);
            // The authName count is cumulative, one per theme so far.
            assertEquals(t, host.server.received("/api/user/authName").size());
            assertTrue(UserCenter.getInstance().isRealName());
            assertTrue(host.top() instanceof GameCSReceiver);

            // Clearing the log makes the onLoginFail count below cover only this round's
            // activation screens.
            ShadowLog.clear();
            adapter.startAcvation(host.game());
            host.settle();
            host.type("heros_activation_et" + v, host.server.activationCodes().get(0));
            host.tap("heros_activation_activity_confirm_btn" + v);
            // With 3 - t codes left after round t, each accepted code is removed from the server's
            // list, which starts with three.
            assertEquals(3 - t, host.server.activationCodes().size());
            assertEquals(uid, new JSONObject(unity("onLoginSuccess")).getString("uid"));
            assertTrue(host.top() instanceof GameCSReceiver);

            // Closed unactivated on a later launch: the login fails, once.
            adapter.startAcvation(host.game());
            host.settle();
            host.tap("heros_activation_close_im" + v);
            // Only closing the unactivated screen may report a failure; the successful activation
            // before it must not.
            assertEquals(1, ShadowLog.getLogsForTag("UnitySendMessage").stream()
                    .filter(item -> item.msg.contains("\"onLoginFail\"")).count());
        }
    }

    @Test
    public void themedAgreementAndAntiAddictionDialogsShow() throws Exception {
        host.tap("heros_bt_agreement_ok");
        for (int t = 1; t <= 3; t++) {
            theme(t);
            ViewAdapter adapter = ViewHelper.getViewAdapter();
            boolean[] agreed = {false};
            // The flag array lets the anonymous callback record onAgree; tapping the themed OK
            // must call it and dismiss the dialog.
            BaseDialog agreement = adapter.getAgreementDialog(host.game(), new AgreementCallBack() {
                public void onAgree() {
                    agreed[0] = true;
                }

                public void onDisAgree() {
                }
            });
            agreement.show();
            host.tap("heros_bt_agreement_ok_v" + (t + 1));
            assertTrue(agreed[0]);
            assertFalse(agreement.isShowing());

            BaseDialog tip = adapter.getAintiTip(host.game(), "防沉迷提示" + t, "今日游戏时间已用完" + t);
            tip.show();
            String screen = host.screen();
            // Each theme's dialog class sits in a package containing .v2., .v3. or .v4., and the
            // screen dump must show the given title and message.
            assertTrue(tip.getClass().getName().contains(".v" + (t + 1) + "."));
            assertTrue(screen, screen.contains("\"防沉迷提示" + t + "\"") && screen.contains("\"今日游戏时间已用完" + t + "\""));
            tip.dismiss();
        }
    }
}
