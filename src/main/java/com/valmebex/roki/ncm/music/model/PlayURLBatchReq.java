/*
 * Wraps a list of RKNCMPlayURL entries for a batch play-URL request; the list starts null.
 */
package com.valmebex.roki.ncm.music.model;

import java.util.List;

public class PlayURLBatchReq {
    List<RKNCMPlayURL> urls;

    public List<RKNCMPlayURL> getUrls() {
        return urls;
    }

    public void setUrls(List<RKNCMPlayURL> urls) {
        this.urls = urls;
    }
}
