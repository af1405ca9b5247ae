/*
 * Static entry points for the game: every method forwards to the single HeroSdkManager from
 * getInstance, so this class holds only the once-only init guard and the version string.
 * initApplication belongs in Application.onCreate and sets up error reporting. The three-argument
 * init then reads config, sends the startup request and registers the device, after which login,
 * pay, logout and role upload can run. The lifecycle methods let the floating view follow the
 * game's activity. The two-argument init calls the manager directly, neither checking nor setting
 * isInit.
 */
package com.dramevex.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dramevex.gamesdk.bidata.RoleInfo;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.callback.LogoutCallback;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.callback.PayListener;

/**
 * 游戏接入SDK的入口API类
 */
public class HeroSDK {
    /**
     * Set only after the manager's init returns, so if that call throws, the flag stays false and
     * a later call runs init again.
     */
    private static boolean isInit;
    /**
     * Returned by getVersion and sent as sdk_version in the startup request and as c_sdk_version
     * in reporting and role data.
     */
    private static final String version = "1.0.0";

    /**
     * 在Application的onCreate中调用
     */
    public static void initApplication(Application application) {
        HeroSdkManager.getInstance().initApplication(application);
    }

    /**
     * 游戏初始化
     * @param activity
     * @param appId appId
     * @param isDebug 是否为开发模式
     */
    public static void init(Activity activity, String appId, boolean isDebug) {
        // A repeat call is ignored whatever its arguments, so a second appId or a different debug
        // flag never takes effect.
        if (isInit) return;
        HeroSdkManager.getInstance().init(activity, appId, isDebug);
        isInit = true;
    }

    /**
     * 游戏初始化
     * @param activity
     * @param appId
     */
    public static void init(Activity activity, String appId) {
        // Always passes isDebug false and skips the isInit guard, so each call runs the full
        // manager init again.
        HeroSdkManager.getInstance().init(activity, appId,false);
    }

    /**
     * 游戏登陆
     * @param loginCallback 登陆回调
     */
    public static void login(Activity activity, LoginCallback loginCallback) {
        HeroSdkManager.getInstance().login(activity, loginCallback);
    }

    /**
     * 游戏支付
     */
    public static void pay(Activity activity, OrderInfo orderInfo, PayListener payListener) {
        HeroSdkManager.getInstance().pay(activity, orderInfo, payListener);
    }

    /**
     * 登出
     */
    public static void logout() {
        HeroSdkManager.getInstance().logout();
    }

    /**
     * 设置用户登出的回调
     * @param logoutCallback 登出回调
     */
    public static void setLogoutCallback(LogoutCallback logoutCallback) {
        // The manager hands this on to UserManager.setLogoutCallback.
        HeroSdkManager.getInstance().setLogoutListener(logoutCallback);
    }

    /**
     * 上传用户角色信息
     * @param context
     * @param roleInfo 角色信息
     */
    public static void uploadRole(Context context,RoleInfo roleInfo) {
        HeroSdkManager.getInstance().uploadRole(context, roleInfo);
    }

    /**
     * start an activity
     */
    public static void onStart(Activity activity) {
        HeroSdkManager.getInstance().onStart(activity);
    }

    /**
     * resume an activity
     */
    public static void onResume(Activity activity) {
        HeroSdkManager.getInstance().onResume(activity);
    }

    /**
     * pause an activity
     */
    public static void onPause(Activity activity) {
        HeroSdkManager.getInstance().onPause(activity);
    }

    /**
     * stop an activity
     */
    public static void onStop(Activity activity) {
        HeroSdkManager.getInstance().onStop(activity);
    }

    /**
     * restart an activity
     */
    public static void onRestart(Activity activity) {
        HeroSdkManager.getInstance().onRestart(activity);
    }

    /**
     * destroy an activity
     */
    public static void onDestroy(Activity activity) {
        HeroSdkManager.getInstance().onDestroy(activity);
    }

    /**
     * 获取SDK版本
     * @return
     */
    public static String getVersion() {
        return version;
    }


}
