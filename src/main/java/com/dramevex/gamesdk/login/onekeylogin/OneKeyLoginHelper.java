/*
 * Drives a phone-number gateway login through the auth SDK's PhoneNumberAuthHelper, with all state
 * kept in static fields. init must run first: it stores the context and callback, builds the token
 * listener, creates the helper with it, and lays out the landscape dialog. oneKeyLogin then asks
 * for a token with a 5000 ms timeout. A 600000 result goes on to getMobile, which passes the
 * mobile number it reads to startLogin. Every failure, and both custom buttons, report a code to
 * UserManager and call closePage, which hides the page and shows the SMS-login toast.
 */
package com.dramevex.gamesdk.login.onekeylogin;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.dramevex.gamesdk.R;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.login.LoginData;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.BaseActivity;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.view.SDKToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 一键登陆
 */
public class OneKeyLoginHelper {
    /**
     * Stays null until init runs. closePage checks for this, but setUIConfig and oneKeyLogin
     * assume it is set.
     */
    public static PhoneNumberAuthHelper phoneNumberAuthHelper;
    // 超时时间，单位毫秒
    private final static int TIME_OUT = 5000;
    private static Context mContext;
    private static LoginCallback mLoginCallback;
    /**
     * Cleared by each oneKeyLogin call and set when the token listener sees code 600001.
     */
    private static boolean isNeedTip;
    public static TokenResultListener tokenResultListener;


    /**
     * The listener is built first because getInstance takes it. setUIConfig runs last because it
     * uses phoneNumberAuthHelper. Results go to UserManager, as from the SMS login.
     */
    public static void init(Context context) {
        mContext = context;
        // UserManager is the one receiver for every failure code this class reports: 1001, 1004,
        // 1005, 1006, 101, and server or transport codes.
        mLoginCallback = UserManager.getInstance();
        tokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                Log.i("phenix", "onkeylogin" + s);
                try {
                    // TokenRet.fromJson can throw on a malformed payload. The catch turns that
                    // into failure code 1006 and closes the page.
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("600001".equals(tokenRet.getCode())) {
                        isNeedTip = true;
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        // Only code 600000 moves on to fetching the number. Other codes that reach
                        // onTokenSuccess leave the page open and report nothing.
                        getMobile(tokenRet.getToken(), tokenRet.getRequestId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mLoginCallback.onFaild(1006, "onekey login format error");
                    closePage();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.i("phenix", "onkeyloginf" + s);
                // Every token failure reports the same code 1006, whatever the SDK sent, and the
                // raw payload only goes to the log.
                mLoginCallback.onFaild(1006, "onekey login format error");
                closePage();
            }
        };
        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, tokenResultListener);
        phoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        phoneNumberAuthHelper.setAuthSDKInfo(ConfigInfo.getConfigInfo().getOneKeyLoginSecret());
        phoneNumberAuthHelper.setAuthListener(tokenResultListener);
        setUIConfig(context);
    }


    /**
     * Sizes the dialog in dp from the screen. On a 1920x1080 px screen at density 3, that gives
     * 640x360 dp, a dialog of 256x252 dp and a row unit of 25 dp. The switch link then sits 120 dp
     * down, the number 20 dp down, and the login button 62 dp down, 37 dp tall and 204 dp wide.
     */
    public static void setUIConfig(final Context context) {
        int screenWidth = px2dp(context, getPhoneWidthPixels(context));
        int screenHeight = px2dp(context, getPhoneHeightPixels(context));
        // The dialog takes 40 percent of the screen width, while its height is fixed at 70 percent
        // of the screen height.
        int windowScale = 40;
        int popupWindowWidth = (int) (screenWidth * (windowScale / 100.0f));
        int popupWindowHeight = (int) (screenHeight * 0.7F);

        // A tenth of the dialog height is the unit that every vertical offset below is scaled
        // from.
        int popupWindowItemHeightSection = popupWindowHeight / 10;

        int logBtnHeight = (int) (popupWindowItemHeightSection * 1.5);

        Drawable onkeyloginBtnDrawable = context.getDrawable(R.drawable.heros_sdk_onkeylogin_btn_shape);
        Drawable checkboxCheckedDrawable = context.getDrawable(R.drawable.heros_authsdk_checkbox_checked_bg);
        Drawable checkboxUncheckedDrawable = context.getDrawable(R.drawable.hero_authsdk_checkbox_uncheck_bg);
        // SRC_IN tinting keeps each drawable's shape but paints it entirely in the theme colour.
        onkeyloginBtnDrawable.setColorFilter(InitData.getInstance().getThemeColor(), PorterDuff.Mode.SRC_IN);
        checkboxCheckedDrawable.setColorFilter(InitData.getInstance().getThemeColor(), PorterDuff.Mode.SRC_IN);
        checkboxUncheckedDrawable.setColorFilter(InitData.getInstance().getThemeColor(), PorterDuff.Mode.SRC_IN);

        // Clears earlier registered views and layouts first, so a repeated call starts from none
        // before adding the switch link and title bar again.
        phoneNumberAuthHelper.removeAuthRegisterViewConfig();
        phoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        // The margin is passed in dp, and initSwitchView converts it with mContext, so init must
        // have stored the context before this runs.
        phoneNumberAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView((int) (4.8F * popupWindowItemHeightSection)))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context1) {
                        // Code 1005 asks the caller to switch to SMS code login. Because closePage
                        // always shows its failure toast, the user also sees that message here.
                        mLoginCallback.onFaild(1005, "切换手机验证码登录");
                        closePage();
                    }
                }).build());

        phoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.heros_onkeylogin_custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Code 101 reports the user closing the dialog with the title
                                // bar's close button.
                                mLoginCallback.onFaild(101, "登录取消");
                                closePage();
                            }
                        });
                    }
                })
                .build());


        phoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()

                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                .setNavHidden(false)
                .setPrivacyBefore("我已阅读并同意")
                .setAppPrivacyOne("《自定义隐私协议》", "https://www.baidu.com")
                .setPrivacyTextSize(9)
                .setPrivacyEnd(",未注册绑定的手机号码验证成功后将自动注册")
                .setCheckBoxWidth(15)
                .setCheckBoxHeight(15)
                .setCheckedImgDrawable(checkboxCheckedDrawable)
                .setAppPrivacyColor(Color.GRAY, InitData.getInstance().getThemeColor())
                .setPrivacyConectTexts(new String[]{","})
                .setPrivacyOperatorIndex(2)
                .setPrivacyState(true)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setNavReturnHidden(true)
                .setDialogBottom(false)

                .setWebNavColor(Color.BLUE)
                .setLogoHidden(true)
                .setNumFieldOffsetY((int) (popupWindowItemHeightSection * 0.8))
                .setNumberSizeDp(18)
                .setLogBtnWidth((int) (popupWindowWidth * 0.8))
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight(logBtnHeight)
                .setLogBtnTextSizeDp(16)
                .setLogBtnBackgroundDrawable(onkeyloginBtnDrawable)
                .setLogBtnOffsetY((int) (2.5f * popupWindowItemHeightSection))
                .setSloganHidden(true)
                .setLogBtnText("本机号码一键登录")

                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogWidth(popupWindowWidth)
                .setDialogHeight(popupWindowHeight)
                .setPageBackgroundDrawable(context.getDrawable(R.drawable.heros_sdk_onkeylogin_dialog_shape))

                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                .create());
    }

    public static void oneKeyLogin(Context context) {
        // Cleared before each attempt, so a 600001 from an earlier attempt does not carry over.
        isNeedTip = false;
        // 唤起授权页
        phoneNumberAuthHelper.getLoginToken(context, TIME_OUT);
    }

    /**
     * Builds the underlined, theme-coloured "SMS code login" link: 50 dp tall, centred
     * horizontally and pushed down by margin dp. It reads mContext, so init must have run first.
     */
    protected static View initSwitchView(int margin) {
        TextView mTextView = new TextView(mContext);
        RelativeLayout.LayoutParams mTitleBarRlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp2px(mContext, 50));
        mTitleBarRlp.setMargins(0, dp2px(mContext, margin), 0, 0);
        mTitleBarRlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mTextView.setText("短信验证码登录");
        mTextView.setTextColor(InitData.getInstance().getThemeColor());
        mTextView.setTextColor(InitData.getInstance().getThemeColor());
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTextView.setLayoutParams(mTitleBarRlp);
        mTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        return mTextView;
    }

    /**
     * Exchanges the gateway token and request id for the phone number, then hands all three on to
     * startLogin.
     */
    public static void getMobile(String token, final String requestId) {
        Map params = new HashMap();
        params.put("accessToken", token);
        params.put("outId", requestId);

        Response response = new Response() {
            @Override
            public void onSuccess(int responseCode, String msg, String data) {
                try {
                    BaseData baseData = BeanUtils.getBaseData(data);
                    if (baseData.isSuccess()) {
                        // getString throws JSONException when the reply data has no mobile field,
                        // so that case ends in code 1004 with the page closed.
                        String mobileData = baseData.getData().getString("mobile");
                        startLogin(token, requestId, mobileData);
                    } else {
                        // The server's own status and message are passed on, and the page closes.
                        mLoginCallback.onFaild(baseData.getStatus(), baseData.getMsg());
                        closePage();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mLoginCallback.onFaild(1004, "onkey login mobile getting failed");
                    closePage();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // Transport failures pass the HTTP layer's own code and message straight through.
                mLoginCallback.onFaild(code, msg);
                closePage();
            }
        };
    }


    /**
     * Holds the gateway token as accessCode, the request id as outId, and the phone number, ready
     * for the login request.
     */
    public static void startLogin(final String token, String requestId, String mobileData) {
        Map params = new HashMap();
        params.put("accessCode", token);
        params.put("outId", requestId);
        params.put("phone", mobileData);

        Response response = new Response() {
            @Override
            public void onSuccess(int responseCode, String msg, String data) {
                try {
                    BaseData baseData = BeanUtils.getBaseData(data);
                    if (baseData.isSuccess()) {
                        baseData.getData().getString("mobile");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // 1001 marks a login reply that could not be parsed, as in LoginController.
                    mLoginCallback.onFaild(1001, "login data error");
                    closePage();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mLoginCallback.onFaild(code, msg);
                closePage();
            }
        };
    }

    /**
     * Stores the logged-in user and reports a LoginData with uid, auth token and user name to
     * UserManager. Age and the real-name flag are added only for real-name-verified users.
     * JSONException is left for the caller to handle.
     */
    public static void onCodeLoginSuccess(BaseActivity context, BaseData baseData) throws JSONException {
        UserData userData;
        userData = new UserData(baseData.getData());
        UserCenter.getInstance().updateUserInfo(userData);
        final LoginData loginData = new LoginData(String.valueOf(UserCenter.getInstance().getUid()),
                UserCenter.getInstance().getAuthToken(), UserCenter.getInstance().getUserName());
        if (UserCenter.getInstance().isRealName()) {
            loginData.setRealname(true);
            loginData.setAge(UserCenter.getInstance().getAge());
        }
        UserManager.getInstance().onSuccess(loginData);

        SDKToast.showTopRichSuccess(context, "登录成功");
    }

    /**
     * 隐藏掉加载视图并关闭授权页
     */
    private static void closePage() {
        // The null check lets failure paths run safely even if init never created the helper. The
        // toast is still shown in that case.
        if (phoneNumberAuthHelper != null) {
            phoneNumberAuthHelper.hideLoginLoading();
            phoneNumberAuthHelper.quitLoginPage();
        }
        SDKToast.showMiddle(mContext,"一键认证失败，请使用短信验证码登录");
    }


    /**
     * Rounds to the nearest pixel, so 50 dp at density 3 gives 50 * 3 + 0.5 = 150.5, which becomes
     * 150. If the resources cannot be read, the dp value is returned unchanged.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dpValue;
        }
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * The inverse of dp2px with the same rounding: 1920 px at density 2.75 gives 698.18 + 0.5,
     * which becomes 698.
     */
    public static int px2dp(Context context, float pxValue) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) pxValue;
        }
        return (int) (pxValue / scale + 0.5f);
    }


    public static int getPhoneWidthPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Without a WindowManager the fresh DisplayMetrics stay at zero. The method then returns
        // 0, and setUIConfig would size the dialog to 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }


    public static int getPhoneHeightPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }


}
