/*
 * Event tagged with an API URL. api stores the URL and returns this for chaining, and addInfo
 * writes it as error_api after the shared fields.
 */
package com.dramevex.gamesdk.bidata.event;

import java.util.Map;

public class LinkEvent extends Event {

    private String url;

    public LinkEvent(Map<String, Object> ep) {
        super(ep);
    }

    public Eventstatistics api(String url) {
        this.url=url;
        return this;
    }

    @Override
    protected void addInfo() {
        super.addInfo();
        eventBaseInfo.put("error_api", url);
    }



    @Override
    public String getType() {
        return LINK_TYPE;
    }
}
