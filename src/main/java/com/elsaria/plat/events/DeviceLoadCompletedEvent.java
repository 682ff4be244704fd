package com.elsaria.plat.events;

/**
 * Posted when the device list of the account has been loaded.
 */
public class DeviceLoadCompletedEvent {
}
