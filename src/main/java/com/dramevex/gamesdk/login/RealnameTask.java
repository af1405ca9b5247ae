/*
 * Decides what follows a login: nothing when the real-name switch is off, an error toast when
 * nobody is logged in, the real-name dialog on the UI thread for an unverified user, and otherwise
 * starting the heartbeat.
 */
package com.dramevex.gamesdk.login;

import android.content.Context;
import android.util.Log;

import com.dramevex.gamesdk.login.dialog.HerosRealnameDialog;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.view.SDKToast;

public class RealnameTask {


    /**
     * Compared with LoginModel.getRealnameSwitch(); only CLOSE is tested, so any other value
     * counts as on.
     */
    public static final int OPEN = 1 ;
    public static final int CLOSE = 0;


    public static void openTipDialog(final Context context){
        if(LoginModel.getRealnameSwitch()==CLOSE){
            return ;
        }
        if(!UserCenter.getInstance().isLogined()){
            SDKToast.showMidError(context,"请重新登录");
            return;
        }
        if(!UserCenter.getInstance().isRealName()){
            ActionUtil.mainUIRun(new Runnable() {
                @Override
                public void run() {
                    new HerosRealnameDialog(context).show();
                    Log.i("phenix","using framelayout");
                }
            });

            return;
        }
        UserManager.getInstance().startHeartbeat();
    }
}
