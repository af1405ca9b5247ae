/*
 * Role data the game builds through Builder and passes to BiManager.uploadRoleInfo, which calls
 * toMap. toMap joins context read at call time (appId from InitData, device ids, channel, SDK
 * version, uid from UserCenter and package name) with the role fields. Empty role strings are left
 * out, type is always written, and vip, level and power are always sent as decimal strings. Once
 * built, a RoleInfo cannot be changed.
 */
package com.dramevex.gamesdk.bidata;

import android.content.Context;

import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.DeviceInfo;
import com.dramevex.gamesdk.utils.PackageInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户角色信息
 */
public class RoleInfo {

    /**
     * Written by toMap without the emptiness check the other role strings get, so a null type is
     * still stored under "type".
     */
    private String type;
    private String role_id;
    private String role_name;
    private String server_id;
    private String server_name;
    /**
     * These ints default to 0 when unset. "0" is not an empty string, so all three keys are always
     * sent.
     */
    private int vip;
    private int level;
    private int power;

    /**
     * Private, so a RoleInfo is created only through Builder.build.
     */
    private RoleInfo(Builder builder) {
        type = builder.type;
        role_id = builder.role_id;
        role_name = builder.role_name;
        server_id = builder.server_id;
        server_name = builder.server_name;
        vip = builder.vip;
        level = builder.level;
        power = builder.power;
    }

    public Map<String, Object> toMap(Context context) {
        Map<String, Object> map = new HashMap<>();
        DeviceInfo mDeviceInfo = new DeviceInfo(context);
        String appId = InitData.getInstance().getAppId();
        CharUtils.safePutMap(map, "app_id", appId);
        CharUtils.safePutMap(map, "device_id", mDeviceInfo.optDeviceID());
        CharUtils.safePutMap(map, "device_type", "android");
        CharUtils.safePutMap(map, "channel_id", ConfigInfo.getConfigInfo().getChannelId());
        CharUtils.safePutMap(map, "c_sdk_version", HeroSDK.getVersion());
        CharUtils.safePutMap(map, "imei", mDeviceInfo.getImei());
        // Read at call time, so an upload made before login sends whatever uid UserCenter holds
        // then.
        CharUtils.safePutMap(map, "uid", String.valueOf(UserCenter.getInstance().getUid()));
        CharUtils.safePutMap(map, "package_name", PackageInfoUtil.getPackageName(context));

        map.put("type", type);
        safelyPut(map, "role_id", role_id);
        safelyPut(map, "role_name", role_name);
        safelyPut(map, "server_id", server_id);
        safelyPut(map, "server_name", server_name);
        // For example vip 3 is sent as "3", and an unset vip as "0".
        safelyPut(map, "vip", String.valueOf(vip));
        safelyPut(map, "level", String.valueOf(level));
        safelyPut(map, "power", String.valueOf(power));
        return map;
    }

    /**
     * Leaves out the key when CharUtils.isEmpty is true, so an unset role_name produces no
     * role_name entry at all.
     */
    private void safelyPut(Map<String, Object> map, String key, String value) {
        if (CharUtils.isEmpty(value)) return;
        map.put(key, value);
    }

    /**
     * Each setter returns the builder so calls can be chained. Fields never set stay null or 0
     * when build copies them.
     */
    public static final class Builder {
        private String app_id;
        private String device_id;
        private String device_type;
        private String channel_id;
        private String c_sdk_version;
        private String imei;
        private String uid;
        private String package_name;
        private String type;
        private String role_id;
        private String role_name;
        private String server_id;
        private String server_name;
        private int vip;
        private int level;
        private int power;

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder role_id(String role_id) {
            this.role_id = role_id;
            return this;
        }

        public Builder role_name(String role_name) {
            this.role_name = role_name;
            return this;
        }

        public Builder server_id(String server_id) {
            this.server_id = server_id;
            return this;
        }

        public Builder server_name(String server_name) {
            this.server_name = server_name;
            return this;
        }

        public Builder vip(int vip) {
            this.vip = vip;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder power(int power) {
            this.power = power;
            return this;
        }

        /**
         * Copies the current values, so later setter calls on this builder do not change a
         * RoleInfo already built.
         */
        public RoleInfo build() {
            return new RoleInfo(this);
        }
    }
}
