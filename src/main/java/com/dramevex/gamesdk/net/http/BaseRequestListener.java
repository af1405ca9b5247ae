/*
 * Receives a request's outcome: onSuccess with the response body, or onFailure with an HTTP
 * status, or 404 after an exception.
 */
package com.dramevex.gamesdk.net.http;

public abstract class BaseRequestListener<T> {
	
	public final static int SUCCESS = 1;
	public final static int FAILD = 2;
	public static final int ERROR = 3;
	
	public abstract void onSuccess(int code, String msg, T obj);
	
	public abstract void onFailure(int code, String msg);

}
