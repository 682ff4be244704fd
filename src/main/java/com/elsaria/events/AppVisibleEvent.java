/*
 * Posted event that holds one foreground-visibility flag and has no behavior beyond storing it.
 */
package com.elsaria.events;

/**
 * AppVisibleEvent:App是否在前台显示
 */
public class AppVisibleEvent {
    public boolean isVisible;

    public AppVisibleEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
