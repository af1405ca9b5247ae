package start;

import com.dramevex.gamesdk.HeroSDK;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Base of the tests that run the app as the start does: server stand-in, app launched from the
 * manifest, Unity's calls made through the Host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Hosted {

    protected Host host;

    @Before
    public void startApp() throws Exception {
        host = new Host();
    }

    @After
    public void closeApp() {
        host.close();
        host.server.stop();
    }

    /** The params of the last message Unity got for this method, or null. */
    protected static String unity(String method) throws JSONException {
        String params = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            JSONObject message = new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1));
            if (message.getString("methodName").equals(method)) {
                params = message.getString("params");
            }
        }
        return params;
    }

    /** Accepts the first-run agreement, then signs in through the SMS login screen. */
    protected void login(String mobile) throws Exception {
        host.tap("heros_bt_agreement_ok");
        pastFastClick();
        host.command("SDKLogin");
        host.type("heros_phonenum_et", mobile);
        pastFastClick();
        host.tap("heros_login_next_button");
        host.type("heros_login_code_et", host.server.smsCode(mobile));
        pastFastClick();
        host.tap("heros_login_btn");
    }

    /** Has the server answer the init request with this theme type and runs the game's init again. */
    protected void theme(int type) {
        host.server.themeType = type;
        HeroSDK.init(host.game(), "10002");
        host.settle();
    }

    /** Waits out ActionUtil.isFastClick's 500 ms window, which drops quicker calls. */
    protected static void pastFastClick() throws InterruptedException {
        Thread.sleep(600);
    }

    /** From the real-name dialog after login, submits a name and ID number. */
    protected void verify(String idNumber) throws Exception {
        host.tap("heros_realname_dialog_confirm_btn");
        host.type("heros_realname_name_et", "张三");
        host.type("heros_realname_id_et", idNumber);
        host.tap("heros_realname_activity_confirm_btn");
    }
}
