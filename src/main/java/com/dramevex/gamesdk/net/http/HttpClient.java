/*
 * Runs one RequestBase synchronously on the calling thread, which is a RequestThread when started
 * through RequestManager. execute copies the request's settings into fields and dispatches by
 * method to doPost or doGet. Both open a connection, apply the timeout and headers, send the
 * params as a body or query string, and read the body of a 200 response into one string for
 * onSuccess. Any other status, and any exception, is uploaded through report when the request
 * allows it and then passed to onFailure; the connection is closed afterwards in both cases.
 */
package com.dramevex.gamesdk.net.http;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.utils.CharUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * One instance per request: execute overwrites these fields, so sharing an instance between
 * concurrent requests mixes their settings.
 */
public class HttpClient implements HttpProtocol {
    private String method;
    /**
     * Used as both connect and read timeout, in milliseconds; setTimeOut only replaces it with
     * positive values, so a RequestBase left at 0 keeps 10000.
     */
    private int timeOut = 10000;
    private String urlString;
    private String dataType;
    private int retry  = 0;
    private String clientInfo;
    private HashMap<String, List<String>> headers = new HashMap<>();
    private boolean isReportFailed = true;

    @Override
    public void execute(RequestBase base, BaseRequestListener listener) {
        // These fields must be set before request runs, because doPost, doGet and report read them
        // instead of taking them as parameters.
        method = base.getMethod();
        urlString = base.getUrlString();
        dataType = base.getDataType();
        retry = base.getRetryTime();
        clientInfo = base.getClientInfo();
        headers = base.getHeaders();
        isReportFailed = base.isReportFailed();
        setTimeOut(base.getTimeOut());
        Object obj = base.getParams();
        // Null params become an empty string, which means no POST body and no GET query string.
        String paramString = "";
        if (obj != null) {
            paramString = obj.toString();
        }
        request(method, urlString, paramString, listener);

    }

    private void request(String method, String urlString, String data, BaseRequestListener listener) {
        // == compares references, so only RequestBase.post and RequestBase.get (or equal
        // compile-time literals, which are interned) match; any other value, such as "post",
        // matches neither branch, so no request is made and the listener is never called.
        if (method == RequestBase.post) {
            doPost(urlString, data, listener);
        }
        if (method == RequestBase.get) {
            doGet(urlString, data, listener);
        }
    }

    private HttpURLConnection getConnection(URL url) throws IOException {
        HttpsURLConnection conn;
        // Any protocol other than "http" is cast to HttpsURLConnection; if the cast fails, the
        // exception reaches the catch in doPost or doGet and becomes a 404 failure.
        if (url.getProtocol().equals("http")) {
            return (HttpURLConnection) url.openConnection();
        } else {
            conn = (HttpsURLConnection) url.openConnection();
        }
        // https keeps the platform's default certificate and hostname checks
        return conn;
    }

    public void doPost(String urlString, String data, BaseRequestListener listener) {

        HttpURLConnection conn = null;
        BufferedReader reader = null;
        String response = "";
        try {
            URL url = new URL(urlString);
            conn = getConnection(url);
            conn.setConnectTimeout(timeOut);
            conn.setRequestProperty("Content-Type", dataType);
            if (clientInfo != null && !clientInfo.equals("")) {
                conn.addRequestProperty("CLIENT-INFO",clientInfo);
            }
            addHeader(conn, headers);
            conn.addRequestProperty("Connection", "close");
            conn.setReadTimeout(timeOut);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Blank or whitespace-only data sends no body; otherwise it is written as UTF-8 bytes.
            if (data != null && !data.trim().equals("")) {
                byte[] datas = data.getBytes("UTF-8");
                OutputStream output = conn.getOutputStream();
                output.write(datas);
                output.flush();
                output.close();
            }
            conn.connect();
            // Only 200 counts as success: 201 or 204, for example, take the failure branch with
            // their own code.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line breaks, so a body of "{" newline "}" arrives as "{}";
                    // the stream is decoded with the platform default charset.
                    response = response + line;
                }
                deliverSuccess(listener, conn.getResponseCode(), response);
            } else {
                report(conn.getResponseCode(),"http error code:"+conn.getResponseCode());
                listener.onFailure(conn.getResponseCode(), "http error code:"+conn.getResponseCode());
            }

        } catch (Exception e) {
            // Every exception, from a malformed URL to a timeout, is reported as code 404 although
            // no HTTP status was received; the uploaded message includes the exception details,
            // while the listener gets only the fixed text.
            report(404,"has exception when start request"+CharUtils.getErrorInfoFromException(e));
            listener.onFailure(404, "has exception when start request");
            e.printStackTrace();
        }
        finally {
            if(reader!=null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The connection is released here on every path, an exception included.
            if(conn!=null){
                conn.disconnect();
            }
        }
    }


    public void doGet(String urlString, String data, BaseRequestListener listener) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        String response = "";
        try {
            if(data!=null&&!data.trim().equals("")){
                urlString = urlString+"?"+data;
            }
            URL url = new URL(urlString);
            conn = getConnection(url);
            conn.setConnectTimeout(timeOut);
            conn.setRequestMethod("GET");
            addHeader(conn, headers);
            conn.addRequestProperty("Connection", "close");
            conn.setReadTimeout(timeOut);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    response = response + line;
                }
                deliverSuccess(listener, conn.getResponseCode(), response);
            } else {
                report(conn.getResponseCode(), "http error code:"+conn.getResponseCode());
                listener.onFailure(conn.getResponseCode(), "http error code:"+conn.getResponseCode());
            }
        } catch (Exception e) {
            report(404, "has exception when start request"+e);
            listener.onFailure(404, "has exception when start request");
            e.printStackTrace();
        }
        finally {
            if(reader!=null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The connection is released here on every path, an exception included.
            if(conn!=null){
                conn.disconnect();
            }
        }
    }

    /**
     * Exceptions thrown by the success callback are logged and uploaded here. This keeps them out
     * of the request's catch, so a failing callback does not also trigger onFailure.
     */
    private void deliverSuccess(BaseRequestListener listener, int code, String response) {
        try {
            listener.onSuccess(code, "request success", response);
        } catch (Exception e) {
            Logger.e("login action exception"+CharUtils.getErrorInfoFromException(e));
            EventHandler.uploadHandledException("action"+CharUtils.getErrorInfoFromException(e));
            e.printStackTrace();
        }
    }

    public void setTimeOut(int timeOut) {
        // Zero or negative values leave the current timeout unchanged.
        if (timeOut > 0) {
            this.timeOut = timeOut;
        }
    }

    private void addHeader(HttpURLConnection conn, HashMap<String, List<String>> headers) {
        // A null or empty map adds no headers.
        if (headers == null || headers.keySet().isEmpty()) {
            return;
        }
        Set<Map.Entry<String, List<String>>> sets = headers.entrySet();
        for (Map.Entry<String, List<String>> entry : sets) {
            // stops at the first header without values
            if(entry.getValue()==null||entry.getValue().isEmpty()){
                break;
            }
            // Each value becomes its own request property, so a key with two values is sent twice.
            for(String s:entry.getValue()){
                conn.addRequestProperty(entry.getKey(),s);
            }
        }
    }

    /**
     * The failure is uploaded only when the request allows it. urlString is the value last set by
     * execute.
     */
    public void report(int code, String message){
        if(isReportFailed){
            EventHandler.uploadLink(urlString, "code:"+code+"msg:"+message);
        }
    }
}
