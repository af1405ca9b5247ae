/*
 * Coordinates the login lifecycle around one main activity: a first-run agreement dialog, a choice
 * between silent login and the login screen based on account history, the real-name check after
 * success, logout, and a heartbeat service that RealnameTask starts for a verified user and logout
 * stops. A login requested while the agreement dialog is open is parked in static fields and
 * replayed from onAgree. Results from the silent path and from this object's own LoginCallback
 * methods go to the callback stored by the latest login call, then trigger RealnameTask.
 * initMainActivity has to run before the methods that use mainActivity.
 */
package com.dramevex.gamesdk.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.callback.LogoutCallback;
import com.dramevex.gamesdk.login.controller.AntiTipController;
import com.dramevex.gamesdk.login.controller.SilentLoginController;
import com.dramevex.gamesdk.login.dialog.AgreementDialog;
import com.dramevex.gamesdk.login.heartbeat.HeartBeatService;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.HerosLoginActivity;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UserManager implements LoginCallback,LogoutCallback {

    /**
     * Agreement gating shared across calls: isShowingAgreement is true from showing the dialog
     * until the user answers; login calls made meanwhile set isRequestedLogin and leave their
     * activity and callback here for onAgree to replay.
     */
    private static boolean isShowingAgreement = false ;
    private static boolean isRequestedLogin = false ;
    private static Activity loginActivity = null ;
    private static LoginCallback loginCallback = null;

    private Activity mainActivity ;

    private static UserManager sUserManager  = null ;

    /**
     * Creates the single shared instance on the first call and returns the same one afterwards.
     */
    public static UserManager getInstance() {
        if (sUserManager == null) {
            sUserManager = new UserManager();
        }
        return sUserManager;
    }

    public void initMainActivity(Activity mainActivity){
        this.mainActivity = mainActivity ;
        checkAgreement(mainActivity);
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public void checkAgreement(final Context context){
        // The has_login_history preference doubles as the agreement flag: it is written true only
        // in onAgree, so every call shows the dialog until the user has agreed once.
        if(!SPUtils.getBoolean(context,"has_login_history")) {
            isShowingAgreement = true ;
            new AgreementDialog(context, new AgreementDialog.AgreeCallBack() {
                @Override
                public void onAgree() {
                    SPUtils.put(context, "has_login_history", true);
                    isShowingAgreement = false ;
                    // Only the last parked request is replayed, because each parked call
                    // overwrites loginActivity and loginCallback.
                    if(isRequestedLogin){
                        login(loginActivity, loginCallback);
                    }
                }

                @Override
                public void onDisAgree() {
                    isShowingAgreement = false ;
                    // Declining ends the whole process; no login callback is told.
                    System.exit(0);
                }
            }).show();
        }
    }

    public void login(final Activity loginActivity, final LoginCallback loginCallback){
        if(isShowingAgreement){
            isRequestedLogin = true;
            UserManager.loginActivity = loginActivity ;
            UserManager.loginCallback = loginCallback ;
            return;
        }
        // A call rejected by ActionUtil.isFastClick is dropped silently and its callback is never
        // invoked.
        if(ActionUtil.isFastClick()){
            return;
        }
        // A saved history account selects the silent path; without one the login activity is
        // opened.
        boolean hasHistoryAccount = LoginModel.isHasHistoryAccount(loginActivity);
        login(loginActivity,loginCallback,hasHistoryAccount);
    }

    public void login(final Activity activity, LoginCallback mLoginCallback, boolean hasHistoryAccount) {
        // Stored before branching because the silent-login wrapper and this object's onSuccess and
        // onFaild read the callback through getLoginCallback, not from a parameter.
        this.mLoginCallback = mLoginCallback ;
        if(hasHistoryAccount){
            silentLogin(activity,mLoginCallback);
        }else {
            activity.startActivity(new Intent(activity,HerosLoginActivity.class));
        }
    }

    //用户登录响应监听
    private LoginCallback mLoginCallback ;

    public LoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    /**
     * The signed-in user's login data, read back from UserCenter.
     */
    public static LoginData getCurrentData() {
        LoginData loginData = new LoginData(String.valueOf(UserCenter.getInstance().getUid()),
                UserCenter.getInstance().getToken(), UserCenter.getInstance().getAccount());
        // The real-name flag and age are set only for a verified user.
        if (UserCenter.getInstance().isRealName()) {
            loginData.setRealname(true);
            loginData.setAge(UserCenter.getInstance().getAge());
        }
        return loginData;
    }

    /**
     * The real-name check that follows a successful login.
     */
    public void checkRealName() {
        RealnameTask.openTipDialog(mainActivity);
    }

    public void clearUserInfo() {
        UserCenter.getInstance().clearUserInfo();
    }

    //用户注销监听
    private LogoutCallback mLogoutCallback ;
    public void setLogoutCallback(LogoutCallback mLogoutCallback) {
        this.mLogoutCallback = mLogoutCallback;
    }

    private void silentLogin(final Activity activity,LoginCallback callback){
        new SilentLoginController(activity, new LoginCallback() {
            @Override
            public void onSuccess(LoginData data) {
                // Success goes to the callback stored by login, then the real-name check runs
                // against mainActivity, not the activity passed in.
                getLoginCallback().onSuccess(data);
                RealnameTask.openTipDialog(mainActivity);
            }

            @Override
            public void onFaild(int code, String message) {
                // A failed silent login falls back to the login screen instead of reporting the
                // failure to the caller; only the uploaded event records the code and message.
                activity.startActivity(new Intent(activity,HerosLoginActivity.class));
                EventHandler.uploadRuntime("静默登录失败"+code+message);
            }
        }).silentLogin();
    }

    //登陆成功
    @Override
    public void  onSuccess(LoginData data){
        // Same success path as the silent-login wrapper.
        getLoginCallback().onSuccess(data);
        RealnameTask.openTipDialog(mainActivity);
    }


    @Override
    public void  onFaild(int code,String message){
        getLoginCallback().onFaild(code,message);
    }


    //注销
    @Override
    public void onLogout() {
        // Order matters: offlineNotify reads uid and token from UserCenter, and removing the
        // history account needs the current account, so both run before clearUserInfo. The outside
        // logout callback is told last and only when one is set.
        offlineNotify();
        if(!CharUtils.isEmpty(UserCenter.getInstance().getAccount())) {
            LoginModel.removeHisAccount(mainActivity, UserCenter.getInstance().getAccount());
        }
        UserCenter.getInstance().clearUserInfo();
        if(mLogoutCallback!=null){
            mLogoutCallback.onLogout();
        }
    }

    /**
     * Set on connect and cleared on disconnect or unbind; stopHeartbeat unbinds only when it is
     * true.
     */
    private static boolean isBindHeartbeat = false;
    private static ServiceConnection sServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to HeartBeatService.HeartBeatBinder, so the bound service has to
            // return that type.
            HeartBeatService.HeartBeatBinder mHeartBeatBinder = (HeartBeatService.HeartBeatBinder) service;
            mHeartBeatBinder.getService();
            isBindHeartbeat = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBindHeartbeat = false;
        }
    };

    public void startHeartbeat(){
        // Any earlier binding and running service are released first, so repeated calls, one for
        // each successful real-name check, do not stack bindings.
        stopHeartbeat();
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mainActivity, HeartBeatService.class);
                // BIND_AUTO_CREATE creates the service if it is not running; the binding belongs
                // to mainActivity, which is also the activity that stopHeartbeat unbinds from.
                mainActivity.bindService(intent, sServiceConnection, Context.BIND_AUTO_CREATE);
            }
        },1000);
    }

    public void stopHeartbeat(){
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unbinding a connection that is not bound throws, hence the flag check; any
                    // other failure in this block is caught and only printed.
                    if(isBindHeartbeat) {
                        mainActivity.unbindService(sServiceConnection);
                        isBindHeartbeat = false;
                    }
                    Intent intent = new Intent(mainActivity, HeartBeatService.class);
                    mainActivity.stopService(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void offlineNotify(){
        stopHeartbeat();
        // Only a verified user gets the offline report, while the heartbeat is stopped for every
        // user.
        if(UserCenter.getInstance().isRealName()) {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", UserCenter.getInstance().getUid());
            Response response = new Response() {
                @Override
                public void onSuccess(int code, String message, String data) {
                    Logger.dev().w("user offine notify success");

                    try {
                        // A transport success can still be a server failure: a body status other
                        // than 200, or a body that fails to parse, is uploaded as an
                        // offline-report event.
                        if(BeanUtils.getBaseData(data).getStatus() != 200){
                            EventHandler.uploadLink(UrlHome.OFF_LINE, "用户下线上报失败"+code+message+data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        EventHandler.uploadLink(UrlHome.OFF_LINE, "用户下线上报失败"+code+message+data+ CharUtils.getErrorInfoFromException(e));
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    Logger.dev().w("user offine notify success failed");
                    EventHandler.uploadLink(UrlHome.OFF_LINE, "用户下线上报失败"+code+message);
                }
            };
            CommonHttp.httpRequest(mainActivity,UrlHome.OFF_LINE,params,response,UserCenter.getInstance().getToken());
        }
    }

    public void underAgeOffline(){
        // Runs on the UI thread: the full logout (offline report, history removal, user data
        // cleared, logout callback) and then the under-age tip over mainActivity.
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                onLogout();
                AntiTipController.showAntiTip(mainActivity);
            }
        });
    }




}
