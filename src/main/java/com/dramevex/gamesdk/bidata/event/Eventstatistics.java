/*
 * Contract for BI events: a type string, a chainable message setter, an enable check and send,
 * plus the four type strings the events use.
 */
package com.dramevex.gamesdk.bidata.event;

public interface Eventstatistics {


    //BI相关
    String UNHANDLE_EXCEPTION_TYPE = "exception";
    String HANDLE_EXCEPTION_TYPE = "handle_exception";
    String LINK_TYPE = "link";
    String RUNTIME_TYPE = "runtime";


    String getType();

    Eventstatistics message(String msg);

    boolean isOpen();

    void send();
}
