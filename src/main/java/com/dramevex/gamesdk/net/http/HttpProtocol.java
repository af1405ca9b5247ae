/*
 * Contract for running one RequestBase and reporting its outcome to a listener.
 */
package com.dramevex.gamesdk.net.http;

public interface HttpProtocol {
	public void execute(RequestBase base, BaseRequestListener listener);
}
