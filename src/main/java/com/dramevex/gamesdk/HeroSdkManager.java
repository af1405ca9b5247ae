/*
 * Logic behind HeroSDK, as one lazily created instance that links the config, user, payment,
 * reporting and floating-view modules. init stores the appId and logging mode, hands the main
 * activity to UserManager, loads config, passes the ids to PayManager, sends the signed startup
 * request and registers device activation. Whether the startup request succeeds, fails or returns
 * unreadable data, its callback ends by showing the floating view on the UI thread. The lifecycle
 * hooks reset the floating view on resume, close it on pause, and on destroy stop the heartbeat
 * and send the offline notice for a logged-in user.
 */
package com.dramevex.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dramevex.gamesdk.bidata.Activer;
import com.dramevex.gamesdk.bidata.BiManager;
import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.bidata.RoleInfo;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.data.config.ConfigReader;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.floatwindow.ui.FloatView;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.callback.LogoutCallback;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.SignUtils;
import com.dramevex.gamesdk.net.http.HttpClient;
import com.dramevex.gamesdk.net.http.RequestBase;
import com.dramevex.gamesdk.net.http.RequestManager;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.PayManager;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 逻辑管理类(非外部调用)
 */
public class HeroSdkManager {
    private static HeroSdkManager sHeroSdkManager = null;

    private String appid;
    private String channelId;
    private boolean isDebug;

    /**
     * Synchronized, so concurrent first calls still create only one instance. It is protected, so
     * game code reaches it only through HeroSDK.
     */
    protected static synchronized HeroSdkManager getInstance() {
        if (sHeroSdkManager == null) {
            sHeroSdkManager = new HeroSdkManager();
        }
        return sHeroSdkManager;
    }
    


    /**
     * EventHandler.init returns early after its first run, so repeated calls collect device info
     * only once.
     */
    public void initApplication(Application application) {
        EventHandler.init(application);
    }

    /**
     * 游戏初始化逻辑
     * @param activity
     * @param appId
     * @param isDebug
     */
    public void init(Activity activity, String appId, boolean isDebug) {
        // The appId must be stored first because Activer.getInfo and RoleInfo.toMap read it back
        // from InitData.
        InitData.getInstance().setAppId(appId);
        Logger.setDebug(isDebug);
        UserManager.getInstance().initMainActivity(activity);

        try {
            // Must finish before PayManager, initRequest and Activer run, because all three read
            // ConfigInfo. If it throws, the error is logged and they still run, reading ConfigInfo
            // as it then stands.
            new ConfigReader().initConfig(activity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug().e("init config is incorrect" + e.getMessage());
        }
        // The pay orders and the WeChat entry activity read these ids from PayManager.
        PayManager.getInstance().init(appId, ConfigInfo.getConfigInfo().getChannelId(), ConfigInfo.getConfigInfo().getWxAppid());
        initRequest(activity, appId);
        // Sends nothing unless the config event switch is 1 and no activation has yet succeeded in
        // this process.
        new Activer().register(activity);
    }

    public void login(Activity activity, LoginCallback loginCallback) {
        UserManager.getInstance().login(activity, loginCallback);
    }

    public void pay(Activity activity, OrderInfo orderInfo, PayListener payListener) {
        PayManager.getInstance().pay(activity, orderInfo, payListener);

    }

    public void setLogoutListener(LogoutCallback logoutCallback) {
        UserManager.getInstance().setLogoutCallback(logoutCallback);
    }

    // 上传用户角色信息
    public void uploadRole(Context context,RoleInfo roleInfo) {
        BiManager.getInstance().uploadRoleInfo(context,roleInfo);
    }

    public void logout() {
        UserManager.getInstance().onLogout();
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        // The floating view is released first and then resumed with the activity now in front.
        FloatView.getInstance().release();
        FloatView.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        FloatView.getInstance().closeFloatView(activity);
    }

    public void onStop(Activity activity) {

    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // When no user is logged in, destroy does nothing, so no heartbeat stop or offline notice
        // is sent.
        if (UserCenter.getInstance().isLogined()) {
            //游戏关闭时结束游戏心跳
            UserManager.getInstance().stopHeartbeat();
            UserManager.getInstance().offlineNotify();
        }
    }

    /**
     * 游戏初始化请求
     * @param activity
     * @param appId
     */
    private void initRequest(Activity activity, String appId) {
        DeviceInfo deviceInfo = new DeviceInfo(activity);
        // Only the version fields go into the signed body. appId, app and package names, channel
        // and device id travel as plain headers and so are not covered by the signature.
        Map<String, Object> params = new HashMap<>();
        params.put("os_version", deviceInfo.getDeviceAndroidVersion());
        params.put("game_version", deviceInfo.getVersionName());
        params.put("sdk_version", HeroSDK.getVersion());
        RequestBase requestBase = new RequestBase<>();

        requestBase.addHeader("App-Id", appId);
        requestBase.addHeader("App-Name", deviceInfo.getAppName());
        requestBase.addHeader("Bundle-Name", deviceInfo.getPackageName());
        requestBase.addHeader("Channel-Id", ConfigInfo.getConfigInfo().getChannelId());
        requestBase.addHeader("Os", "android");
        requestBase.addHeader("Device", deviceInfo.optDeviceID());
        // The params are turned into one sorted string, and SignUtils turns that into the signed
        // string sent as the form body.
        String params1 = CharUtils.getSortString(params);
        String sign = SignUtils.getSignString(params1);
        requestBase.setParams(sign);
        requestBase.setMethod("POST");
        // 2000 is shorter than the 5000 used by the activation and role requests.
        requestBase.setTimeOut(2000);
        requestBase.setReportFailed(true);
        requestBase.setDataType("application/x-www-form-urlencoded;charset=utf-8");
        requestBase.setUrlString(UrlHome.INIT_CONFIG);

        // Both callbacks end in onInitRequest, so the floating view appears even if the request
        // fails.
        RequestManager.getInstance().execute(new HttpClient(), requestBase, new Response() {
            @Override
            public void onSuccess(int code, String responseMsg, String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // A status that is not an Integer throws ClassCastException. The catch below
                    // takes it, and the switches are then left as they were.
                    int status = (int) jsonObject.get("status");
                    if (status == 200) {
                        // String.valueOf gives the JSON text of the data value, which
                        // InitData.initSwitch parses.
                        String data = String.valueOf(jsonObject.get("data"));
                        // 初始化开关
                        InitData.getInstance().initSwitch(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try block, so a body that fails to parse still leads on to
                // showing the floating view.
                onInitRequest(activity);
            }
            @Override
            public void onFailure(int code, String exceptionMsg) {
                onInitRequest(activity);
            }
        });
    }

    /**
     * 初始化请求完成后的逻辑
     * @param activity
     */
    private void onInitRequest(Activity activity) {
        showFloat(activity);
    }


    /**
     * 在主线程显示悬浮窗
     * @param activity
     */
    private void showFloat(final Activity activity) {
        // The thread the response callback runs on is not fixed here, so the view is shown through
        // ActionUtil.mainUIRun.
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                FloatView.getInstance().showFloatView(activity);
            }
        });
    }
}
