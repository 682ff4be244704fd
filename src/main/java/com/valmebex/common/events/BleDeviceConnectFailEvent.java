package com.valmebex.common.events;

/** A Bluetooth device could not be connected. */
public class BleDeviceConnectFailEvent {
}
