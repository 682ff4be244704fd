package com.elsaria.plat.events;

/**
 * Posted when a device reports that it has come on line.
 */
public class DeviceConnectedNoticEvent {
}
