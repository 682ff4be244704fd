package com.valmebex.common.events;

/** Open this page of the cooking assistant (from a push). */
public class CookeryEvent {
    public String page;

    public CookeryEvent(String page) {
        this.page = page;
    }
}
