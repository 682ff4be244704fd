package com.elsaria.plat.events;

/**
 * Posted when a batch-cooking run ends, so the device list refreshes.
 */
public class BatchCookingEvent {
}
