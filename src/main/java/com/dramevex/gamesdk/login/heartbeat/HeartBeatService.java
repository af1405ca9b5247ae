/*
 * Runs a bound service whose worker thread sends a periodic online heartbeat for the signed-in
 * user while that user is marked real-name verified. Binding reads the configured interval, starts
 * the thread and returns a binder that exposes the service. The thread sleeps for intervalTime
 * seconds and then sends. The reply sets the next sleep: a 200 status restores the configured
 * interval, a 412 status sends the user offline for age reasons, and any other status, bad body or
 * failed request is reported to EventHandler and slows the rate to coolDownInterval. isRunning is
 * set true on create and cleared on unbind or destroy, and this ends the loop.
 */
package com.dramevex.gamesdk.login.heartbeat;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.CharUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * 用户在线心跳
 */
public class HeartBeatService extends Service implements Runnable {

    /**
     * Seconds to sleep before each send. It is static, so setInterval and every instance share it,
     * and the response handlers below keep switching it between the configured value and
     * coolDownInterval.
     */
    private static int intervalTime = 10;
    /**
     * Read by both the loop and send(); set true in onCreate, cleared in onUnbind and onDestroy,
     * and also writable through setRunning.
     */
    private boolean isRunning;
    private Thread mThread;
    private HeartBeatBinder mHeartBeatBinder = new HeartBeatBinder();
    /**
     * Seconds to wait after a failed or unrecognized heartbeat, used in place of the configured
     * interval.
     */
    private int coolDownInterval = 30;

    @Override
    public IBinder onBind(Intent intent) {
        // Reading the config here lets each bind start at the configured interval, even if an
        // earlier cool-down left 30 in the shared static.
        intervalTime = ConfigInfo.getConfigInfo().getActionsInterval();
        // A new worker thread starts on every bind; clients reach the service through the returned
        // binder's getService.
        mThread = new Thread(this);
        mThread.start();
        return mHeartBeatBinder;
    }

    public class HeartBeatBinder extends Binder {
        public HeartBeatService getService() {
            return HeartBeatService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The thread is not interrupted here, so it finishes its current sleep, send() then
        // returns early, and the while test ends the loop.
        isRunning = false;
        return super.onUnbind(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Wakes the loop from its sleep so that it ends now.
        if (mThread != null) {
            mThread.interrupt();
        }
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * The value lasts only until a later 200 or failure response resets it.
     */
    public static void setInterval(int interval) {
        intervalTime = interval;
    }

    @Override
    public void run() {

        // The sleep comes before the send, so the first heartbeat goes out one interval after
        // binding. When onDestroy interrupts the sleep, the exception is caught, isRunning is
        // already false, and the loop exits without sending.
        while (isRunning) {
            try {
                TimeUnit.SECONDS.sleep(intervalTime);

                send();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void send() {

        // Catches the case where the flag was cleared while the thread slept.
        if (!isRunning){
            return;
        }
        // Only users whose login data has is_real equal to 1 get a heartbeat; for others nothing
        // is sent and the loop keeps sleeping.
        if (UserCenter.getInstance().isRealName()) {
            Map<String, Object> map = new HashMap<>();
            map.put("uid", UserCenter.getInstance().getUid());
            map.put("age", UserCenter.getInstance().getAge());
            Response mResponse = new Response() {
                @Override
                public void onSuccess(int code, final String message, final String result) {
                    Logger.dev().w("user offine notify success");
                    BaseData data = null;
                    try {
                        data = BeanUtils.getBaseData(result);

                        // The status picks the next step: 412 calls underAgeOffline and leaves the
                        // interval alone, 200 restores the configured interval, and anything else,
                        // for example 500, is reported and makes the next sleep 30 seconds.
                        if (data.getStatus() == 412) {
                            UserManager.getInstance().underAgeOffline();
                        } else if (data.getStatus() == 200 || data.getStatus() == 412) {
                            warmUpBeat();
                        }else{
                            EventHandler.uploadLink(UrlHome.HEART_BEAT, "用户在线心跳发送失败"+code+message+result);
                            coolDownBeat();
                        }
                    } catch (JSONException e) {
                        // A body that cannot be parsed counts as a failure: the exception text is
                        // added to the report and the rate slows.
                        e.printStackTrace();
                        EventHandler.uploadLink(UrlHome.HEART_BEAT, "用户在线心跳发送失败"+code+message+result+CharUtils.getErrorInfoFromException(e));
                        coolDownBeat();
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    Logger.dev().w("user offine notify success failed");
                    // A failed request is reported under the OFF_LINE key, while the other reports
                    // use HEART_BEAT.
                    EventHandler.uploadLink(UrlHome.OFF_LINE, "用户在线心跳发送失败"+code+message);
                    coolDownBeat();
                }
            };
            // The request carries uid and age, with the user's token, and uses UserManager's main
            // activity as the context.
            CommonHttp.httpRequest(UserManager.getInstance().getMainActivity(), UrlHome.HEART_BEAT, map, mResponse,UserCenter.getInstance().getToken());
        }
    }

    /**
     * 网络错误, 降低频率重试
     */
    private void coolDownBeat() {
        intervalTime = coolDownInterval;
    }

    /**
     * 网络发送成功, 恢复频率
     */
    private void warmUpBeat() {
        intervalTime = ConfigInfo.getConfigInfo().getActionsInterval();
    }

    /**
     * Setting false ends the loop after its current sleep; setting true again does not restart a
     * thread that has already exited.
     */
    public void setRunning(boolean running) {
        isRunning = running;
    }
}
