package com.elsaria.plat.events;

/**
 * Posted when the named page is left by going back.
 */
public class PageBackEvent {
    private final String pageName;

    public PageBackEvent(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }
}
