/*
 * Thread carrying one client, request and listener; run executes the request on this thread, so
 * the listener's callbacks run here. All setters must be called before start.
 */
package com.dramevex.gamesdk.net.http;

public class RequestThread extends Thread{
	private HttpProtocol mHttpClient;
	private RequestBase mRequestBase;
	private BaseRequestListener mResponse;
	
	public void setHttpClient(HttpProtocol p){
		mHttpClient = p;
	}
	
	public BaseRequestListener getResponse() {
		return mResponse;
	}

	public void setResponse(BaseRequestListener response) {
		this.mResponse = response;
	}

	public RequestBase getRequestBase() {
		return mRequestBase;
	}

	public void setRequestBase(RequestBase requestBase) {
		this.mRequestBase = requestBase;
	}
	
	@Override
	public void run() {
		// With no Runnable target, Thread.run does nothing here.
		super.run();
		mHttpClient.execute(getRequestBase(), getResponse());
	}
}
