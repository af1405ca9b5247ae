/*
 * Reports type "handle_exception", so it is sent only when the config event switch is 1.
 */
package com.dramevex.gamesdk.bidata.event;

import java.util.Map;

public class UnhandleExceptionEvent extends Event {

    public UnhandleExceptionEvent(Map<String, Object> ep) {
        super(ep);
    }

    @Override
    public String getType() {
        return HANDLE_EXCEPTION_TYPE;
    }
}
