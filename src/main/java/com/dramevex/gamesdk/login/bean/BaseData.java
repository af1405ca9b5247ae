package com.dramevex.gamesdk.login.bean;

import org.json.JSONObject;

/**
 * The common response shape: status, msg and an optional "data" object (null when absent).
 */
public class BaseData {
    private int status;
    private String msg;
    private JSONObject data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return status == 200;
    }
}
