/*
 * Event with a single flag telling whether a login succeeded.
 */
package com.elsaria.events;

public class BlueLoginSuccessEvent {
    public boolean loginSuccess;

    public BlueLoginSuccessEvent(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }
}
