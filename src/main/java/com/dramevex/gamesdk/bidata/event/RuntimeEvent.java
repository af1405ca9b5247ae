/*
 * Reports type "runtime", so it is sent only when the event switch is 1.
 */
package com.dramevex.gamesdk.bidata.event;

import java.util.Map;

public class RuntimeEvent extends Event {
    public RuntimeEvent(Map<String, Object> ep) {
        super(ep);
    }

    @Override
    public String getType() {
        return RUNTIME_TYPE;
    }
}
