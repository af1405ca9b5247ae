/*
 * Endpoint addresses built when the class loads from two hosts chosen by EnvUtil.isUrlDebug.
 * BASE_URL serves SMS, login, real-name, payment, switch-config and behavior calls. DATA_BASE_URL
 * serves the exception log and the game data reports. Because these are static finals, the debug
 * flag is read only once, when UrlHome is first loaded.
 */
package com.dramevex.gamesdk.data.constant;

import com.dramevex.gamesdk.utils.EnvUtil;

/**
 * 路由接口home
 */
public class UrlHome {



    public static final String BASE_URL = EnvUtil.isUrlDebug() ? "http://memberstest.gamesdk.example" : "https://qtsdk.gamesdk.example";
    /**
     * The condition is negated and the branches are swapped, so this picks the same host as
     * BASE_URL for either flag value.
     */
    public static final String DATA_BASE_URL = !EnvUtil.isUrlDebug() ? "https://qtsdk.gamesdk.example" : "http://memberstest.gamesdk.example";

    /**
     * Fixed to the test host whatever the debug flag is.
     */
    public static final String LOG = "http://memberstest.gamesdk.example/api/log/game/sdk";

    //验证码短信发送
    public static final String SMS_SEND_URL = BASE_URL + "/api/sms/send";
    public static final String MOBILE_LOGIN = BASE_URL + "/api/auth/mobileLogin";
    public static final String SILENT_LOGIN = BASE_URL + "/api/user/quietLogin";
    public static final String REAL_NAME = BASE_URL + "/api/user/authName";
    public static final String CREATE_ORDER = BASE_URL + "/api/user/pay";

    public static final String EXCPTION_URL = DATA_BASE_URL + "/api/log/game/sdk";
    public static final String ACTIVE =DATA_BASE_URL+"/api/data/game/active";
    public static final String ROLE =DATA_BASE_URL+"/api/data/game/player";

    public static final String INIT_CONFIG =BASE_URL+"/api/switch/conf";
    public static final String HEART_BEAT = BASE_URL +"/api/behavior/beat";
    public static final String OFF_LINE = BASE_URL +"/api/behavior/offline";

    //激活码验证
    public static String getActiveCod() {
        return BASE_URL + "/api/user/activeCode";
    }
}
