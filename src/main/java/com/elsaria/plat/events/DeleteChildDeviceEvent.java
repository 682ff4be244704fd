package com.elsaria.plat.events;

/**
 * Posted when a sub device has been removed from its parent.
 */
public class DeleteChildDeviceEvent {
}
