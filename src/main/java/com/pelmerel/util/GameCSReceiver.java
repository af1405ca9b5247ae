/*
 * Bridges the Unity game and HeroSDK from a single activity. onCreate stores the activity in the
 * static instance, initializes the SDK, registers a logout callback and lays a splash over the
 * Unity view. Many static methods read that instance and so need onCreate to have run. Results go
 * back to Unity as JSON through SendUnityByJson. A permission request is held in the shared
 * REQ_PERMISSION from the tip dialog, through the system result, to the settings page and back,
 * and lifecycle callbacks are forwarded to the SDK.
 */
package com.pelmerel.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelmerel.t4.p5.main.P5UnityPlayerActivity;
import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.bidata.RoleInfo;
import com.dramevex.gamesdk.login.LoginData;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.callback.LogoutCallback;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCSReceiver extends P5UnityPlayerActivity {

    /**
     * Stays -1 until onCreate has finished, then becomes 1; GetSDKInitStatus reports it to Unity.
     */
    public static int bInitSuccess = -1;
    /**
     * Changed only through SetDebug; ShowToast shows toasts only while this is true.
     */
    static boolean is_debug = false;

    public static GameCSReceiver GetInstance() {
        return (GameCSReceiver) instance;
    }

    private ImageView bgView = null;
    private ImageView splashView = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetSdkVersion = this.getApplicationInfo().targetSdkVersion;

        // instance is set before HeroSDK.init, SetSDKLogOutCall and ShowSplash because each of
        // them reads it; packageName and packageManager are cached for the static meta-data
        // getters.
        instance = this;
        packageName = this.getPackageName();
        packageManager = getPackageManager();

        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // layoutInDisplayCutoutMode exists only from API 28, so older devices skip it;
            // SHORT_EDGES lets the window extend into the cutout on the short edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } catch (Exception e) {
            android.util.Log.d("Unity", "layout settings error! message is :" + e.getMessage());
        }
        //init sdk
        HeroSDK.init(instance, "10002");
        //log out call
        instance.SetSDKLogOutCall();

        // Runs after super.onCreate has created mUnityPlayer, since ShowSplash returns early while
        // that view is null.
        ShowSplash();

        systemStartTimeMilli = System.currentTimeMillis();    //启动时间

        onGetNotchHeight();

        // Set last, so 1 means every startup step above has run.
        bInitSuccess = 1;
    }

    /**
     * Does nothing before onCreate. Only the exact, case-sensitive "true" turns debug on; "TRUE"
     * or "1" turn it off.
     */
    public static void SetDebug(String str) {
        if (GetInstance() == null)
            return;
        if (str.equals("true"))
            is_debug = true;
        else
            is_debug = false;
    }

    /**
     * Reported to Unity as JSON by GetNotchHeight.
     */
    public static int notchfitWidth;
    public static int notchfitHeight;

    public static void onGetNotchHeight() {
    }

    public static void ShowToast(String toastMsg) {
        if (GetInstance() == null)
            return;

        if (is_debug)
            Toast.makeText(instance, toastMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Wraps a call for Unity as {"methodName": method, "params": jsonString} and sends it to the
     * GameObject "gamemain", method "CalledFromAndroid". params stays a string, so a JSON payload
     * arrives escaped inside it, e.g. "{\"uid\":\"7\"}"; a null method or payload becomes "".
     */
    public static void SendUnityByJson(String method, String jsonString) {
        JSONObject jsonObject = new JSONObject();

        method = (method == null ? "" : method);
        try {
            jsonString = (jsonString == null ? "" : jsonString);
            jsonObject.put("methodName", method);
            jsonObject.put("params", jsonString);
            UnityPlayer.UnitySendMessage("gamemain", "CalledFromAndroid", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All bridge logging goes to the "Unity" tag at debug level.
     */
    public static void print(String str) {
        android.util.Log.d("Unity", str);
    }

    /**
     * Wall-clock milliseconds captured near the end of onCreate.
     */
    public static long GetSystemStartTimeMilli() {
        return systemStartTimeMilli;
    }

    /**
     * Adds a full-screen background image and, on top of it, a centered, uniformly scaled splash
     * image to the Unity view. Returns early when there is no instance, when a splash is already
     * up (bgView set), when there is no current Unity activity, or when no "white" drawable
     * exists.
     */
    public static void ShowSplash() {
        try {
            GameCSReceiver receiver = GetInstance();
            if (receiver == null) {
                return;
            }
            if (receiver.bgView != null) {
                return;
            }
            if (UnityPlayer.currentActivity == null) {
                return;
            }

            Resources resources = UnityPlayer.currentActivity.getResources();
            if (resources == null) {
                return;
            }

            receiver.bgView = new ImageView(UnityPlayer.currentActivity);
            // Drawables are looked up by name at runtime; getIdentifier returns 0 when no drawable
            // has that name, and then the method ends before any view is added.
            int splash_bg_Identifier = resources.getIdentifier("white", "drawable", UnityPlayer.currentActivity.getPackageName());
            Log.d("[splash_bg Identifier]", String.valueOf(splash_bg_Identifier));

            if (splash_bg_Identifier == 0) {
                return;
            }

            receiver.splashView = new ImageView(UnityPlayer.currentActivity);
            int splash_Identifier = resources.getIdentifier("splash", "drawable", UnityPlayer.currentActivity.getPackageName());
            if (receiver.mUnityPlayer == null)
                return;
            // These application-area metrics only stop the method on a zero-sized display; the
            // sizing below uses the real metrics.
            DisplayMetrics dm = new DisplayMetrics();
            receiver.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int dmWidth = dm.widthPixels;
            int dmHeight = dm.heightPixels;
            Log.d("[splash]", String.valueOf(dmWidth) + " * " + String.valueOf(dmHeight));


            if (dmWidth == 0 || dmHeight == 0) {
                return;
            }
            //获取真实屏幕大小

            Display display = receiver.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            // If the reflective getRealMetrics call throws, w and h keep 1080 x 1920; otherwise
            // they hold the full display size, system bars included.
            int w = 1080;
            int h = 1920;
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);

                method.invoke(display, outMetrics);
                w = outMetrics.widthPixels;
                h = outMetrics.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("[splash]", String.valueOf(w) + " * real * " + String.valueOf(h));
            float scale = 0;
            // The splash is laid out as a 1080 x 1920 portrait design scaled by one factor, so its
            // aspect ratio is kept.
            int optidmWidth = 1080;  //宽  * 尺寸
            int optidmHeight = 1920;  //高  * 尺寸
            int splashWidth = 0;
            int splashHeight = 0;
            float additionX = 0;
            float additionY = 0;

            receiver.bgView.setBackgroundResource(splash_bg_Identifier);
            // FIT_XY at the full w x h size stretches the background over the whole screen.
            receiver.bgView.setScaleType(ImageView.ScaleType.FIT_XY);
            //无论宽图高图，都全屏显示
            {
                // integer ratio: landscape fits the height, portrait fits the width
                if (scale < w / h) scale = (float) h / optidmHeight;
                else scale = (float) w / optidmWidth;
                // Example, portrait 1080 x 2340: scale 1.0, splash 1080 x 1920, x 0, y
                // (2340-1920)/2 = 210. Landscape 2340 x 1080: scale 1080/1920 = 0.5625, splash 607
                // x 1080, x (2340-607)/2 = 866.5, y 0.
                additionX = (w - (int) (optidmWidth * scale)) / 2.0f;
                additionY = (h - (int) (optidmHeight * scale)) / 2.0f;
                splashWidth = (int) (optidmWidth * scale);
                splashHeight = (int) (optidmHeight * scale);
            }
            receiver.splashView.setBackgroundResource(splash_Identifier);
            receiver.splashView.setScaleType(ImageView.ScaleType.FIT_XY);

            receiver.splashView.setX(additionX);
            receiver.splashView.setY(additionY);
            Log.d("[splash]", String.valueOf(splashWidth) + " * " + String.valueOf(splashHeight) + "|| set x*y" + String.valueOf(additionX) + " * " + String.valueOf(additionY));

            // The background is added first so the splash draws over it; both stay until
            // HideSplash removes them.
            receiver.mUnityPlayer.addView(receiver.bgView, w, h);
            receiver.mUnityPlayer.addView(receiver.splashView, splashWidth, splashHeight);

        } catch (Exception ex) {
            Log.e("[ShowSplash]", ex.getMessage());
        }
    }

    /**
     * Removes the views on the UI thread, since views must be changed there and the caller may be
     * on another thread. A second call finds bgView null and does nothing.
     */
    public static void HideSplash() {
        try {
            if (UnityPlayer.currentActivity == null) {
                return;
            }
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    GameCSReceiver receiver = GetInstance();
                    if (receiver == null) {
                        return;
                    }
                    if (receiver.bgView == null) {
                        return;
                    }

                    if (receiver.mUnityPlayer == null) {

                        return;
                    }
                    receiver.mUnityPlayer.removeView(receiver.bgView);
                    receiver.bgView = null;

                    if (receiver.splashView == null) {
                        return;
                    }
                    receiver.mUnityPlayer.removeView(receiver.splashView);
                    receiver.splashView = null;
                }
            });

        } catch (Exception ex) {
            Log.e("[HideSplash]", ex.getMessage());
        }
    }

    /**
     * Reads a string from the application's manifest meta-data. Returns "" when there is no
     * meta-data bundle and null when the key is missing. It needs onCreate to have cached
     * packageManager.
     */
    public static String GetMetaData(String key) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        String value = "";

        try {
            packageManager = GameCSReceiver.packageManager;

            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = (String) applicationInfo.metaData.get(key);

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;

    }

    /**
     * Returns -1 only when the app has no meta-data bundle; Bundle.getInt gives 0 for a missing
     * key or a non-int value, so 0 can also mean absent.
     */
    public static int GetMetaDataInt(String key) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        int value = -1;

        try {
            packageManager = GameCSReceiver.packageManager;

            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.getInt(key);

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Sends onGetSDKInitStatus with {"bSdkInit": 1} once onCreate has completed; before any
     * instance exists it sends nothing.
     */
    public static void GetSDKInitStatus() {
        if (instance == null)
            return;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bSdkInit", bInitSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SendUnityByJson("onGetSDKInitStatus", jsonObject.toString());
    }

    /**
     * Returns the JSON to the caller instead of messaging Unity, e.g.
     * {"notchfitHeight":0,"notchfitWidth":0} while both fields hold their default.
     */
    public static String GetNotchHeight() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("notchfitHeight", notchfitHeight);
            jsonObject.put("notchfitWidth", notchfitWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private static long systemStartTimeMilli;

    /**
     * Returns 0 when granted and -1 otherwise, the same values as PERMISSION_GRANTED and
     * PERMISSION_DENIED, which RequestPermission compares against.
     */
    public static int CheckPermission(String permissionName)
    {
        if (ContextCompat.checkSelfPermission(instance.getApplicationContext(), permissionName) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        return 0;
    }

    /**
     * The single pending permission request, shared by the dialogs, the system result callback and
     * the settings round trip; null when nothing is pending. Each new request with missing
     * permissions replaces it.
     */
    private static PermissionData REQ_PERMISSION = null;
    private static int targetSdkVersion;

    /**
     * Takes permission names joined by "/", e.g.
     * "android.permission.CAMERA/android.permission.RECORD_AUDIO", and keeps only those not yet
     * granted. If none remain, Unity gets onRequestPermission "0" at once; otherwise the request
     * is stored and the tip dialog opens. isNecessaryPrem must be exactly "true" to make the
     * request mandatory.
     */
    public static void RequestPermission(String permissionsJoin, String isNecessaryPrem, String tipRequest, String tipGoSetting, String okBtn, String rejectBtn) {
        print("request permission: " + permissionsJoin);
        String[] permissionsArr = permissionsJoin.split("/");
        List<Integer> notGrantedIndexes = new ArrayList<>();
        for (int i = 0; i < permissionsArr.length; i++) {
            if (CheckPermission(permissionsArr[i]) != PackageManager.PERMISSION_GRANTED) {
                notGrantedIndexes.add(i);
            }
        }

        // Example: three names with only the second ungranted gives notGrantedIndexes [1] and a
        // one-element request array.
        String[] msRequestPermissions = new String[notGrantedIndexes.size()];
        for (int i = 0; i < msRequestPermissions.length; i++) {
            msRequestPermissions[i] = permissionsArr[notGrantedIndexes.get(i)];
        }
        notGrantedIndexes.clear();
        if (msRequestPermissions.length > 0) {
            boolean isNecessary = isNecessaryPrem.equals("true");
            REQ_PERMISSION = new PermissionData(msRequestPermissions, isNecessary, tipRequest, tipGoSetting, okBtn, rejectBtn);
            OpenRequestPermissionTip();
        } else {
            SendUnityByJson("onRequestPermission", "0");
        }
    }

    /**
     * Shows tipRequest with one positive button only, so the user can't refuse at this step; the
     * button asks the system with request code 1000. onRequestPermissionsResult does not look at
     * the code, so this result and the later preCode ones take the same path.
     */
    private static void OpenRequestPermissionTip() {//打开申请权限提示框
        AlertDialog dialog = new AlertDialog.Builder(instance, theme).create();
        dialog.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失 点击外部不消失
        dialog.setMessage(REQ_PERMISSION.tipRequest);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, REQ_PERMISSION.okBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                print("========== CheckPermissionByString: " + Arrays.toString(REQ_PERMISSION.permissions));
                ActivityCompat.requestPermissions(instance, REQ_PERMISSION.permissions, 1000);
            }
        });
        dialog.show();
    }

    /**
     * Opens this app's system details page for a result with preCode, so onActivityResult can ask
     * again when the user returns. Does nothing when no request is pending.
     */
    public static void OpenSetting() {
        Uri localUri = Uri.parse("package:" + instance.getPackageName());
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", localUri);
        if (REQ_PERMISSION != null)
            instance.startActivityForResult(intent, REQ_PERMISSION.preCode);
    }


    // Requests the pending permissions again, e.g. after returning from the settings screen.
    private static void recheckPrePermission() {
        // Uses preCode rather than 1000; the answer still arrives in onRequestPermissionsResult.
        if (REQ_PERMISSION != null)
            ActivityCompat.requestPermissions(instance, REQ_PERMISSION.permissions, REQ_PERMISSION.preCode);
    }


    /**
     * Shown when a permission was denied with "don't ask again", after which only the settings
     * page can grant it. The positive button opens settings; an optional request also gets a
     * reject button that reports "-1" to Unity.
     */
    private static void AlertDialogAndOpenSetting() {
        AlertDialog dialog = new AlertDialog.Builder(instance, theme).create();
        dialog.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失 点击外部不消失
        dialog.setMessage(REQ_PERMISSION.tipGoSetting);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, REQ_PERMISSION.okBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OpenSetting();


            }
        });
        if (REQ_PERMISSION.isNecessaryPrem == false) {//用户可以拒绝
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, REQ_PERMISSION.rejectBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SendUnityByJson("onRequestPermission", "-1");
                }
            });
        }
        dialog.show();
    }


    /**
     * Light device-default theme shared by both permission dialogs.
     */
    private static int theme = AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // With no pending request the result is ignored entirely, the super call included.
        if (REQ_PERMISSION == null) return;
        print(" ===== " + permissions.toString() + "---->" + grantResults.toString());
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean agreed = true;
        boolean isNeverAsk = false;

        // Any denied entry clears agreed. shouldShowRequestPermissionRationale returns false for a
        // denied permission when the user chose not to be asked again; that sets isNeverAsk and
        // ends the scan.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) //所有权限都需要获得
            {
                agreed = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(instance, permissions[i])) {
                    isNeverAsk = true;
                    break;
                }
            }
        }
        // Success reports "0" and clears the request. Failure splits three ways: never-ask opens
        // the settings dialog, a necessary request shows the tip again, and an optional request is
        // dropped.
        if (agreed) {
            print("==== permission requset sucess! " + Arrays.toString(REQ_PERMISSION.permissions));
            SendUnityByJson("onRequestPermission", "0");
            REQ_PERMISSION = null;
        } else {
            if (isNeverAsk) {
                AlertDialogAndOpenSetting();
            } else {
                print("==== permission requset fail! " + Arrays.toString(REQ_PERMISSION.permissions));
                if (REQ_PERMISSION.isNecessaryPrem) {
                    OpenRequestPermissionTip();
                } else {
                    REQ_PERMISSION = null;
                }
            }
        }
    }

    //处理拒绝获取权限，跳转到手机设置权限后，返回。
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super first passes the result to the registered IActivityListeners. Only a return from
        // the settings page (preCode) for a necessary request makes the system ask again.
        super.onActivityResult(requestCode, resultCode, data);
        if ((REQ_PERMISSION != null) && (requestCode == REQ_PERMISSION.preCode) && REQ_PERMISSION.isNecessaryPrem) {
            recheckPrePermission();
        }
    }


    /**
     * getObbDirs lists primary storage first, so index 0 is the main OBB directory.
     */
    public static String GetObbPath() {
        String obbPath = ContextCompat.getObbDirs(instance.getApplicationContext())[0].getPath();
        print("============ GetObbPath : " + obbPath);
        return obbPath;
    }

    /**
     * Returns false if the path does not exist or if new File throws, as it does for a null path;
     * each outcome is also logged.
     */
    public static boolean CheckFileExit(String filePath) {
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                print("==== CheckExit false");
                return false;
            }
        } catch (Exception e) {
            print("==== CheckExit false");
            return false;
        }
        print("==== CheckExit true");
        return true;
    }


    /**
     * Variant of GetObbPath that only logs the path and returns nothing.
     */
    public static void GetObbPath1() {
        print("============ GetObbPath : " + ContextCompat.getObbDirs(instance.getApplicationContext())[0].getPath());
    }


    /**
     * Same check as CheckFileExit, but it only logs the outcome.
     */
    public static void CheckFileExit1(String filePath) {
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                print("==== CheckExit false");
                return;
            }
        } catch (Exception e) {
            print("==== CheckExit false");
            return;
        }
        print("==== CheckExit true");
    }

    /**
     * On success Unity receives onLoginSuccess with {"uid", "token"}; on failure it receives
     * onLoginFail with empty params, and the code and message go only to the log.
     */
    public static void SDKLogin() {
        HeroSDK.login(instance, new LoginCallback() {
            @Override
            public void onSuccess(LoginData data) {
                String uid = data.getUid();
                String token = data.getToken();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", uid);
                    jsonObject.put("token", token);
                    SendUnityByJson("onLoginSuccess", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFaild(int code, String msg) {
                SendUnityByJson("onLoginFail", "");
                GameCSReceiver.print("登录失败 code:" + code + "  msg ：" + msg);
            }
        });
    }

    /**
     * Passes the order fields unchanged into an OrderInfo; Attach becomes the extend field and
     * signature_Info the order signature.
     */
    public static void SDKPay(String orderNumber, String products, String payPrice, String subject,
                              String serverID, String serverName, String playerID, String playerName,
                              String Attach, String signature_Info) {
        OrderInfo.Builder builder = new OrderInfo.Builder();
        builder.orderNumber(orderNumber)
                .roleId(playerID)
                .roleName(playerName)
                .payPrice(payPrice)
                .extend(Attach)
                .products(products)
                .subject(subject)
                .serverId(serverID).serverName(serverName)
                .orderSign(signature_Info);
        OrderInfo orderInfo = builder.build();
        HeroSDK.pay(instance, orderInfo, new PayListener() {
            @Override
            public void onResult(int code, String msg) {
                // Unity only gets {"payState": code}; this text is for the log. 0 reads success, 2
                // cancelled, 3 unknown and any other code failed. For code 2 the else branch first
                // sets the failure text, and the check below then overwrites it.
                String str = "";
                if (code == 0) {
                    str = "支付成功";
                } else {
                    str = "支付失败";
                }
                if (code == 2)
                    str = "支付取消";
                if (code == 3)
                    str = "支付结果未知";
                try {
                    JSONObject payInfo = new JSONObject();
                    payInfo.put("payState", code);
                    SendUnityByJson("onPayCall", payInfo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GameCSReceiver.print(str + "pay code:" + code + msg);
            }
        });
    }

    /**
     * InfoJson must hold Vip, Power and RoleLevel as numbers and RoleId, RoleName, ServerId and
     * ServerName as strings. A missing key or a non-numeric value for a number key throws
     * JSONException, which is printed, and nothing is uploaded. type is passed through unchanged.
     */
    public static void SDKUpLoad(String type, String InfoJson) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(InfoJson);
            int VIP = jsonObject.getInt("Vip");
            int Power = jsonObject.getInt("Power");
            int RoleLevel = jsonObject.getInt("RoleLevel");
            String playerID = jsonObject.getString("RoleId");
            String playerName = jsonObject.getString("RoleName");
            String serverID = jsonObject.getString("ServerId");
            String serverName = jsonObject.getString("ServerName");
            RoleInfo.Builder builder = new RoleInfo.Builder();
            RoleInfo roleInfo = builder.vip(VIP).level(RoleLevel).power(Power).role_id(playerID)
                    .role_name(playerName).server_id(serverID).server_name(serverName)
                    .type(type).build();
            HeroSDK.uploadRole(instance, roleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends nothing to Unity itself; onLogoutSuccess comes only from the callback registered in
     * SetSDKLogOutCall.
     */
    public static void SDKLogOut() {
        HeroSDK.logout();
    }

    /**
     * Registered once from onCreate; the callback passes the onLogoutSuccess message to
     * ActionUtil.mainUIRun rather than sending it on the calling thread.
     */
    private void SetSDKLogOutCall() {
        HeroSDK.setLogoutCallback(new LogoutCallback() {
            @Override
            public void onLogout() {
                ActionUtil.mainUIRun(new Runnable() {
                    @Override
                    public void run() {
                        SendUnityByJson("onLogoutSuccess", "");
                    }
                });
            }
        });
    }


    /**
     * Each lifecycle override calls super first and then passes the activity to the matching
     * HeroSDK hook.
     */
    @Override
    protected void onStart() {
        super.onStart();
        HeroSDK.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HeroSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        HeroSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HeroSDK.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        HeroSDK.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        // Here the order is reversed: the SDK is told before super tears the activity down.
        HeroSDK.onDestroy(this);

        super.onDestroy();
    }

    /**
     * Assigned in onCreate and read by GetInstance and the static bridge methods.
     */
    public static GameCSReceiver instance;

    /**
     * Cached in onCreate for GetMetaData and GetMetaDataInt.
     */
    public static String packageName = "";
    public static PackageManager packageManager;


}
