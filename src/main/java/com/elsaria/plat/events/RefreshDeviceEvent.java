package com.elsaria.plat.events;

/**
 * Asks the device list to reload from the cloud.
 */
public class RefreshDeviceEvent {
}
