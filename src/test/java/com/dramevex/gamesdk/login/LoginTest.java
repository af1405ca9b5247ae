/*
 * Drives login through the Hosted harness and checks what the test's SdkServer received, what
 * reached the game through unity, and which screen or dialog is on top. It covers SMS login,
 * silent re-login, real-name checks, logout and the five-entry account history, with helpers that
 * build a UserData, print the history and read the latest toast.
 */
package com.dramevex.gamesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.login.dialog.HerosRealnameDialog;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.view.HerosLoginActivity;
import com.dramevex.gamesdk.login.view.HerosRealnameActivity;
import com.dramevex.gamesdk.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Hosted;

public class LoginTest extends Hosted {

    private static final String PHONE = "13800000000";

    @Test
    public void smsLoginReportsTheUserToUnityThenAsksForRealName() throws Exception {
        // For PHONE the test expects uid 10001, the number sent as mobileLogin's mobile parameter,
        // and the real-name dialog showing.
        login(PHONE);

        JSONObject user = new JSONObject(unity("onLoginSuccess"));
        assertEquals("10001", user.getString("uid"));
        assertEquals(host.server.received("/api/auth/mobileLogin").get(0).params.get("mobile"), PHONE);
        assertEquals(View.VISIBLE, host.view("heros_realname_dialog_confirm_btn").getVisibility());

        // The saved account signs in silently next time, without the login screen.
        pastFastClick();
        // With the account saved, SDKLogin must make exactly one quietLogin request and give the
        // game the same token, with no login screen.
        host.command("SDKLogin");
        assertEquals(1, host.server.received("/api/user/quietLogin").size());
        assertEquals(user.getString("token"), new JSONObject(unity("onLoginSuccess")).getString("token"));
        assertFalse(host.top() instanceof HerosLoginActivity);
    }

    @Test
    public void savedAccountWithoutTokenOrFailedSilentLoginOpensTheLoginScreen() throws Exception {
        // The agreement is accepted first so SDKLogin is not held behind it.
        host.tap("heros_bt_agreement_ok");
        // A history entry with a name but no token still opens the login screen.
        LoginModel.saveHisAccount(host.app, "{\"HISTORY_USER_ACCOUNT\":[{\"account_name\":\"" + PHONE + "\"}]}");
        pastFastClick();
        host.command("SDKLogin");
        assertTrue(host.top() instanceof HerosLoginActivity);
        host.tap("heros_login_close_im");

        LoginModel.saveHisAccount(host.app, "{\"HISTORY_USER_ACCOUNT\":[{\"account_name\":\"" + PHONE + "\",\"token\":\"t\"}]}");
        host.server.stop(); // the silent login's request fails
        pastFastClick();
        host.command("SDKLogin");
        assertTrue(host.top() instanceof HerosLoginActivity);
        // Falling back to the login screen after the failed request must also close any
        // LoadingDialog it opened.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("loading dialog left open", dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void wrongCodeFailsAndShortNumberSendsNothing() throws Exception {
        host.tap("heros_bt_agreement_ok");
        pastFastClick();
        host.command("SDKLogin");
        // Seven digits fail the 11-digit check, so the toast shows and no SMS request is made.
        host.type("heros_phonenum_et", "1380000");
        pastFastClick();
        host.tap("heros_login_next_button");
        assertEquals("请输入11位手机号", toast());
        assertTrue(host.server.received("/api/sms/send").isEmpty());

        host.type("heros_phonenum_et", PHONE);
        pastFastClick();
        host.tap("heros_login_next_button");
        // The typed code always differs from the server's: 111111 if the server issued 000000,
        // otherwise 000000.
        host.type("heros_login_code_et", "000000".equals(host.server.smsCode(PHONE)) ? "111111" : "000000");
        pastFastClick();
        host.tap("heros_login_btn");
        // The failure reaches the game with an empty payload, no success follows, and the login
        // screen stays.
        assertEquals("", unity("onLoginFail"));
        assertNull(unity("onLoginSuccess"));
        assertTrue(host.top() instanceof HerosLoginActivity);
    }

    @Test
    public void realNameVerifiesTheUserAndStartsTheHeartbeat() throws Exception {
        login(PHONE);
        verify("110101199003071233");

        assertEquals("110101199003071233", host.server.received("/api/user/authName").get(0).params.get("id_num"));
        assertEquals(View.VISIBLE, host.view("heros_realname_verified_title").getVisibility());
        // One bound service connection is the started heartbeat; confirming then closes the screen
        // with no logout.
        assertEquals(1, shadowOf(host.app).getBoundServiceConnections().size());
        host.tap("heros_realname_activity_confirm_btn");
        assertFalse(host.top() instanceof HerosRealnameActivity);
        assertNull(unity("onLogoutSuccess"));
    }

    @Test
    public void realNameDialogClosesAndTheSharedOneShowsAgainAfterConfirm() throws Exception {
        login(PHONE);
        host.tap("heros_realname_dialog_close_im");
        assertNull(host.dialog());

        // The shared dialog instance is shown, confirmed and shown again after the real-name
        // screen it opened has finished, so it must stay reusable.
        HerosRealnameDialog shared = HerosRealnameDialog.newInstance(host.game());
        shared.show();
        host.tap("heros_realname_dialog_confirm_btn");
        assertTrue(host.top() instanceof HerosRealnameActivity);
        host.top().finish();
        host.settle();
        shared.show();
        assertNotNull(host.dialog());
    }

    @Test
    public void badIdNumberIsRefusedAndTheFormStays() throws Exception {
        login(PHONE);
        // This number differs from the accepted one only in its last digit; it is refused with a
        // toast and the form stays.
        verify("110101199003071234");

        assertEquals("实名认证未成功，请填写正确的身份信息", toast());
        assertEquals(View.VISIBLE, host.view("heros_realname_id_et").getVisibility());
    }

    @Test
    public void minorWhoMayNotPlayIsLoggedOutWithTheAntiAddictionNotice() throws Exception {
        // With no play time left for minors, the minor verified below is logged out as soon as the
        // real-name screen is confirmed.
        host.server.minorPlaySeconds = 0;
        login(PHONE);
        verify("11010120150307123X");
        host.tap("heros_realname_activity_confirm_btn");

        assertEquals("", unity("onLogoutSuccess"));
        assertEquals(View.VISIBLE, host.view("heros_antitip_dialog_confirm_btn").getVisibility());
    }

    @Test
    public void logoutSendsTheOfflineNoticeAndForgetsTheAccount() throws Exception {
        login(PHONE);
        verify("110101199003071233");
        host.tap("heros_realname_activity_confirm_btn");

        // Logout sends an offline notice with uid 10001 and clears the saved history.
        host.command("SDKLogOut");
        assertEquals("", unity("onLogoutSuccess"));
        assertEquals("10001", host.server.received("/api/behavior/offline").get(0).params.get("uid"));
        assertFalse(LoginModel.isHasHistoryAccount(host.app));
    }

    @Test
    public void accountHistoryKeepsTheLatestFiveNewestFirst() throws Exception {
        // Worked case: A is saved, then B to F each go in front; six entries exceed the cap of
        // five, so A falls off, giving F, E, D, C, B.
        LoginModel.saveNewAccount(host.app, user("A"));
        for (String account : new String[]{"B", "C", "D", "E", "F"}) {
            LoginModel.saveHistoricalAccount(host.app, user(account));
        }
        assertEquals("[F, E, D, C, B]", accounts());

        // Saving D again moves it to the front rather than adding a second D.
        LoginModel.saveHistoricalAccount(host.app, user("D"));
        assertEquals("[D, F, E, C, B]", accounts());

        LoginModel.removeHisAccount(host.app, "E");
        assertEquals("[D, F, C, B]", accounts());
    }

    /**
     * Builds a token plus a nested user with uid, account, mobile and is_real 0; only the account
     * and the token vary.
     */
    private static UserData user(String account) throws Exception {
        return new UserData(new JSONObject().put("token", "t" + account)
                .put("user", new JSONObject().put("uid", 1).put("account", account).put("mobile", PHONE).put("is_real", 0)));
    }

    private String accounts() throws Exception {
        JSONArray history = LoginModel.readHisAccount(host.app);
        StringBuilder names = new StringBuilder("[");
        for (int i = 0; i < history.length(); i++) {
            names.append(i > 0 ? ", " : "").append(history.getJSONObject(i).getString("account_name"));
        }
        return names.append("]").toString();
    }

    private String toast() {
        // The toast's text is read from the heros_pure_text_toast view inside the latest toast's
        // view, found by resource name.
        int id = host.app.getResources().getIdentifier("heros_pure_text_toast", "id", host.app.getPackageName());
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(id)).getText().toString();
    }
}
