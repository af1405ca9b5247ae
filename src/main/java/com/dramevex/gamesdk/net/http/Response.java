/*
 * Listener whose success payload is the response body as a String.
 */
package com.dramevex.gamesdk.net.http;

public abstract class Response extends BaseRequestListener<String> {

}
