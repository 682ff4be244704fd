/*
 * Event that carries the key of the newly shown page as a plain string.
 */
package com.elsaria.events;

/**
 * 页面变化事件：切换页面时
 */
public class PageChangedEvent {
    public String pageKey;
    public PageChangedEvent(String pageKey) {
        this.pageKey = pageKey;
    }
}
