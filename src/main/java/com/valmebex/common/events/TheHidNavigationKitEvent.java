/*
 * Plain event holding one int navigationCode, set by the constructor.
 */
package com.valmebex.common.events;

public class TheHidNavigationKitEvent {
    public int navigationCode;

    public TheHidNavigationKitEvent(int navigationCode) {
        this.navigationCode = navigationCode;
    }
}
