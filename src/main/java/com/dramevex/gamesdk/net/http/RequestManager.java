/*
 * Lazily created singleton that starts one new RequestThread per execute or executeSafe call. Each
 * call adds the thread to a queue and immediately polls and starts it under the instance lock, so
 * each queue holds at most one entry between calls, and requests run concurrently rather than one
 * after another.
 */
package com.dramevex.gamesdk.net.http;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestManager {
	private static RequestManager sRequestManager;
	
	/**
	 * Stored by the fluent setters, which return the singleton field; execute and executeSafe take
	 * client, request and listener as arguments instead.
	 */
	private HttpProtocol mHttpClient;
	
	private RequestBase mRequestBase;
	
	private BaseRequestListener mRequestListener;
	
	private RequestThread mRequestThread;

	private BlockingQueue<RequestThread> requestQueue = new LinkedBlockingQueue<>(20);
	private BlockingQueue<RequestThread> requestSafeQueue = new LinkedBlockingQueue<>(20);

	public static synchronized RequestManager getInstance(){
		if (sRequestManager == null) {
			sRequestManager = new RequestManager();
		}
		return sRequestManager;
	}
	
	public RequestManager setRequestBase(RequestBase base){
		mRequestBase = base;
		return sRequestManager;
	}
	
	public RequestManager setRequestListener(BaseRequestListener l){
		mRequestListener = l;
		return sRequestManager;
	}
	
	public RequestManager setHttpClient(HttpProtocol p){
		mHttpClient = p;
		return sRequestManager;
	}
	
	public synchronized void execute(HttpClient client, RequestBase base, BaseRequestListener l){
		RequestThread thread = new RequestThread();
		thread.setHttpClient(client);
		thread.setRequestBase(base);
		thread.setResponse(l);

		requestQueue.add(thread);

		requestQueue.poll().start();
	}

	public synchronized void executeSafe(HttpClient client, RequestBase base, BaseRequestListener l){
		RequestThread thread = new RequestThread();
		thread.setHttpClient(client);
		thread.setRequestBase(base);
		thread.setResponse(l);

		requestSafeQueue.add(thread);

		requestSafeQueue.poll().start();
	}

	public void syncCall(){

	}

}
