/*
 * Reports type "exception", the only type still sent when the config event switch is 2.
 */
package com.dramevex.gamesdk.bidata.event;

import java.util.Map;

public class ExceptionEvent extends Event {
    public ExceptionEvent(Map<String, Object> ep) {
        super(ep);
    }

    @Override
    public String getType() {
        return UNHANDLE_EXCEPTION_TYPE;
    }
}
