/*
 * Carries a single refresh flag, set by the constructor.
 */
package com.elsaria.plat.events;

public class RefreshCookListEvent {
    public boolean refresh;

    public RefreshCookListEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
