/*
 * Central sender for error and diagnostic events. init runs once per process, from
 * Application.onCreate through HeroSDK.initApplication. It fills a static map with device id,
 * product, model, Android version, manufacturer, type, SDK version and package name, then
 * registers BugReport. Each upload method wraps that shared map in a new event object, sets the
 * message (and the endpoint for link events) and sends it. eventBaseInfo is assigned only in init,
 * so an upload before init hands a null base map to the event.
 */
package com.dramevex.gamesdk.bidata;

import android.content.Context;

import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.bidata.event.BugReport;
import com.dramevex.gamesdk.bidata.event.ExceptionEvent;
import com.dramevex.gamesdk.bidata.event.LinkEvent;
import com.dramevex.gamesdk.bidata.event.RuntimeEvent;
import com.dramevex.gamesdk.bidata.event.UnhandleExceptionEvent;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.DeviceInfo;
import com.dramevex.gamesdk.utils.PackageInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 接收各类数据上传的管理类
 */
public class EventHandler {
    private static EventHandler sEventHandler;
    /**
     * Shared by every event sent later and built once by init.
     */
    private static Map<String, Object> eventBaseInfo;
    private static boolean isInit;

    /**
     * 初始化EventHandler，此方法在Application中的onCreate方法中调用
     * @param context
     */
    public static void init(Context context) {
        // Later calls return here, so values from a later context are never collected.
        if (isInit) return;
        eventBaseInfo = new HashMap<>();
        DeviceInfo mDeviceInfo = new DeviceInfo(context);
        CharUtils.safePutMap(eventBaseInfo, "device_id", mDeviceInfo.optDeviceID());
        CharUtils.safePutMap(eventBaseInfo, "device_product", mDeviceInfo.getProduct());
        CharUtils.safePutMap(eventBaseInfo, "device_model", mDeviceInfo.getDeviceModel());
        CharUtils.safePutMap(eventBaseInfo, "device_version", mDeviceInfo.getDeviceAndroidVersion());
        CharUtils.safePutMap(eventBaseInfo, "device_manufacturer", mDeviceInfo.getDeviceManufacturer());
        CharUtils.safePutMap(eventBaseInfo, "device_type", "android");
        CharUtils.safePutMap(eventBaseInfo, "c_sdk_version", HeroSDK.getVersion());
        CharUtils.safePutMap(eventBaseInfo, "package_name", PackageInfoUtil.getPackageName(context));
        BugReport.register(context);
        // Set only after BugReport.register returns, so if that call throws, a later init rebuilds
        // the map.
        isInit = true;
    }

    /**
     * 上传异常
     * @param extra
     */
    public static void uploadException(String extra) {
        new ExceptionEvent(eventBaseInfo)
                .message(extra)
                .send();
    }

    /**
     * isReport is a boxed Boolean: null throws NullPointerException when unboxed, and false sends
     * nothing.
     */
    public static void uploadException(String extra, Boolean isReport) {
        if (isReport) {
            new ExceptionEvent(eventBaseInfo)
                    .message(extra)
                    .send();
        }
    }

    /**
     * Builds an UnhandleExceptionEvent from the given text.
     */
    public static void uploadHandledException(String extra) {
        new UnhandleExceptionEvent(eventBaseInfo)
                .message(extra)
                .send();
    }

    public static void uploadRuntime(String message) {
        new RuntimeEvent(eventBaseInfo)
                .message(message)
                .send();
    }

    /**
     * 上传请求接口异常
     * @param api  接口名字
     * @param message 异常详细信息
     */
    public static void uploadLink(String api, String message) {

        // api names the endpoint that failed. Activer passes UrlHome.ACTIVE and BiManager passes
        // UrlHome.ROLE.
        new LinkEvent(eventBaseInfo)
                .api(api)
                .message(message)
                .send();
    }
    
}
