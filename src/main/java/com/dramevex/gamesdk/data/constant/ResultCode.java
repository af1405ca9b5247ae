/*
 * Integer result codes: HTTP-style statuses for success, invalid token, anti-addiction logout and
 * the minor payment limit, plus 1xxx codes for plugin data errors and a cancelled real-name check.
 */
package com.dramevex.gamesdk.data.constant;

public interface ResultCode {

    int REQUEST_SUCCESS = 200;
    int REQUEST_TOKEN_INVALID = 401;
    int CODE_ANTI_OFFLINE = 412;//防沉迷下线


    //插件数据码
    int LOGIN_DATA_FORMAT_ERROR = 1001;
    int REALNAME_DATA_FORMAT_ERROR = 1002;
    int SILENT_LOGIN_DATA_MISSING = 1003;
    int REAL_NAME_VERIFY_CANCEL = 1101;//取消实名认证
    int CODE_MINOR_CHARGE_LIMIT = 451; //未成年金额限制
}
