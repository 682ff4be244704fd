/*
 * Search request carrying one content string; create builds it in a single call, and content stays
 * null if never set.
 */
package com.valmebex.roki.ncm.music.model;

public class SearchReq {
    private String content;

    public static SearchReq create(String content) {
        SearchReq r = new SearchReq();
        r.content = content;
        return r;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
