/*
 * Mutable description of one HTTP request that callers fill in and HttpClient reads once in
 * execute: method, URL, params, content type, timeout, headers and whether failures are uploaded.
 */
package com.dramevex.gamesdk.net.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RequestBase<T> {
    private String method;
    private String urlString;
    private T params ;
    private String clientInfo;
    /**
     * Used by getMethod when method is null or empty, so a request with no method set goes out as
     * POST.
     */
    private String defaultMethod = post;
    public final static String TYPE_JSON = "application/json;charset=utf-8";
    public final static String TYPE_MAP = "application/x-www-form-urlencoded;charset=utf-8";
    /**
     * HttpClient compares the method with these constants by identity, so pass these constants
     * rather than strings built at runtime.
     */
    public final static String get = "GET";
    public final static String post = "POST";
    private String dataType = TYPE_MAP;
    /**
     * 0 by default; HttpClient only takes values above 0, so the default leaves its 10000 ms in
     * place.
     */
    private int timeOut;
    private int retryTime = 0;
    /**
     * Each key maps to a list so one header name can carry several values.
     */
    private HashMap<String, List<String>> headers = new HashMap<String, List<String>>();

    private boolean isReportFailed = true;

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public RequestBase urlString(String urlString) {
        this.urlString = urlString;
        return this;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public RequestBase method(String method) {
        this.method = method;
        return this;
    }

    public String getMethod() {
        if (method != null && !method.equals("")) {
            return this.method;
        } else {
            return defaultMethod;
        }
    }

    public void setMethod(String method) {
        this.method = method;
    }


    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public HashMap<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * Appends rather than replaces: calling addHeader("X", "a") then addHeader("X", "b") gives X
     * mapped to [a, b], sent as two header lines. The lock covers only this method; getHeaders
     * hands out the live map.
     */
    public synchronized void addHeader(String key, String value) {

        List<String> list = this.headers.get(key);
        if (list == null) {
            list = new ArrayList<String>();
            list.add(value);
        } else {
            list.add(value);
        }
        this.headers.put(key, list);
    }

    public boolean isReportFailed() {
        return isReportFailed;
    }

    public void setReportFailed(boolean reportFailed) {
        isReportFailed = reportFailed;
    }
}
