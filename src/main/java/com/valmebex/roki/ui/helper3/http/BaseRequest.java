/*
 * Holds one request's URL, method, headers and body text, which a client reads back through the
 * IRequest getters. The method starts as GET and the body as an empty string until set. setBody
 * writes the media type into the same header map as setHeader.
 */
package com.valmebex.roki.ui.helper3.http;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain request to one URL: headers, method and a body (the JSON text, empty until set).
 */
public class BaseRequest implements IRequest {
    private final String url;
    private final Map<String, String> header = new HashMap<>();
    private String method = GET;
    private String body = "";

    public BaseRequest(String url) {
        this.url = url;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public void setBody(String json, String mediaType) {
        // A null body becomes the empty string, so getBody never returns null. A null mediaType
        // leaves any earlier Content-Type header unchanged.
        body = json == null ? "" : json;
        if (mediaType != null) {
            header.put("Content-Type", mediaType);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object getBody() {
        return body;
    }

    @Override
    public Map<String, String> getHeader() {
        // Returns the map itself rather than a copy, so a caller's changes reach this request.
        return header;
    }

    @Override
    public void setHeader(String headerName, String headerValue) {
        header.put(headerName, headerValue);
    }
}
