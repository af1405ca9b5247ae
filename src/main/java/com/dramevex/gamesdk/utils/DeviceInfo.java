package com.dramevex.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class DeviceInfo {

    private static final String KEY_DEVICE_UUID = "herosdk_device_uuid";

    private Context mContext;

    public DeviceInfo(Context context) {
        mContext = context;
    }

    /**
     * ANDROID_ID, which needs no permission; when it is empty, a UUID made once and kept in
     * SPUtils.
     */
    public String optDeviceID() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!CharUtils.isEmpty(id)) {
            return id;
        }
        id = SPUtils.getString(mContext, KEY_DEVICE_UUID);
        if (CharUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SPUtils.put(mContext, KEY_DEVICE_UUID, id);
        }
        return id;
    }

    /**
     * READ_PHONE_STATE is not held, so the IMEI cannot be read.
     */
    public String getImei() {
        return "";
    }

    /**
     * READ_PHONE_STATE is not held, so the MEID cannot be read.
     */
    public String getMeid() {
        return "";
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * "" when the package info cannot be read
     */
    public String getVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getAppName() {
        return PackageInfoUtil.getAppName(mContext);
    }

    public String getPackageName() {
        return PackageInfoUtil.getPackageName(mContext);
    }
}
