package com.elsaria.plat.events;

/**
 * A Bluetooth device of the given guid has connected.
 */
public class BleDeviceOnLineEvent {
    public String guid;

    public BleDeviceOnLineEvent(String guid) {
        this.guid = guid;
    }
}
