/*
 * Base for BI log events that are built fluently, gated by a config switch and posted to the
 * exception-log endpoint. A caller builds a subclass with a base map, sets a message, and calls
 * send. send checks isOpen, then lets addInfo (which subclasses may extend) write the type,
 * message, channel and app id into the map. It then signs the sorted parameters and hands a
 * 5-second POST to RequestManager, and either response is only logged. The map passed in is the
 * one that gets written to.
 */
package com.dramevex.gamesdk.bidata.event;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.net.SignUtils;
import com.dramevex.gamesdk.net.http.HttpClient;
import com.dramevex.gamesdk.net.http.RequestBase;
import com.dramevex.gamesdk.net.http.RequestManager;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.CharUtils;

import java.util.HashMap;
import java.util.Map;

public abstract  class Event implements Eventstatistics {
    private String message;
    protected Map<String, Object> eventBaseInfo;



    public Event(Map<String, Object> ep) {
        this.eventBaseInfo = ep;
    }


    public String getMessage() {
        return message;
    }

    @Override
    public Eventstatistics message(String message) {
        this.message = message;
        return this;
    }


    @Override
    public boolean isOpen() {
        // The config event switch decides sending. 1 sends every type. 2 sends only the
        // "exception" type. Any other value, including the default 0, sends nothing.
        if (ConfigInfo.getConfigInfo().getEvent() == 1) {
            return true;
        }

        if (ConfigInfo.getConfigInfo().getEvent() == 2) {
            if (getType().equals(UNHANDLE_EXCEPTION_TYPE)) {
                return true;
            }
        }

        return false;
    }

    protected void addInfo() {
        // A null base map is replaced here, so overrides that call super.addInfo() first can write
        // to eventBaseInfo without a null check.
        if (eventBaseInfo == null) {
            eventBaseInfo = new HashMap<>();
        }
        eventBaseInfo.put("error_type", getType());
        eventBaseInfo.put("error_msg", getMessage());
        CharUtils.safePutMap(eventBaseInfo, "channel_id", ConfigInfo.getConfigInfo().getChannelId());
        CharUtils.safePutMap(eventBaseInfo, "app_id", InitData.getInstance().getAppId(), "novalue");
    }


    @Override
    public void send() {
        if (!isOpen()) {
            return;
        }
        addInfo();
        RequestBase requestBase = new RequestBase<>();
        requestBase.setUrlString(UrlHome.EXCPTION_URL);
        requestBase.setMethod("POST");
        requestBase.setTimeOut(5000);
        requestBase.setReportFailed(false);
        // The map is turned into a sorted string and signed before being set as the request body.
        String params = SignUtils.getBiSignString(CharUtils.getSortString(eventBaseInfo));
        requestBase.setParams(params);

        Response sRes = new Response() {
            @Override
            public void onSuccess(int status, String header, String body) {
                Logger.dev().i(header);
            }

            @Override
            public void onFailure(int status, String error) {
                Logger.dev().i(error);
            }
        };
        HttpClient httpClient = new HttpClient();
        RequestManager.getInstance().execute(httpClient, requestBase, sRes);
    }
}
