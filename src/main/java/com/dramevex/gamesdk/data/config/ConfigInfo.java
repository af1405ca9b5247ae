/*
 * Mutable singleton of SDK settings, filled by ConfigReader and read elsewhere, for example by
 * Event for the event switch and channel id. Before loading it holds an actions interval of 10, an
 * event switch of 0 (no BI events are sent) and a built-in exception URL.
 */
package com.dramevex.gamesdk.data.config;

public class ConfigInfo {

    private String channelId;
    private String wxAppid;
    private int actionsInterval = 10;
    /**
     * Read by Event.isOpen: 1 sends every event type, 2 sends only unhandled exceptions, and other
     * values send nothing.
     */
    private int event = 0;
    private String exceptionUrl = "http://datatest.gamesdk.example/api/log/game/sdk";

    private static ConfigInfo sConfigInfo;

    public static ConfigInfo getConfigInfo() {
        if (sConfigInfo == null) {
            sConfigInfo = new ConfigInfo();
        }

        return sConfigInfo;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getWxAppid() {
        return wxAppid;
    }

    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
    }

    public int getActionsInterval() {
        return actionsInterval;
    }

    public void setActionsInterval(int actionsInterval) {
        this.actionsInterval = actionsInterval;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getExceptionUrl() {
        return exceptionUrl;
    }

    public void setExceptionUrl(String exceptionUrl) {
        this.exceptionUrl = exceptionUrl;
    }
}
