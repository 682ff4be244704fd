/*
 * Plain event holding one boolean b, set by the constructor.
 */
package com.valmebex.common.events;

public class UMPushInfoEvent {
    public boolean b;

    public UMPushInfoEvent(boolean b) {
        this.b = b;
    }
}
