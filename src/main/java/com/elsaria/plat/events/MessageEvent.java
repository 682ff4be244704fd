package com.elsaria.plat.events;

/**
 * Posted when the message centre should be read again.
 */
public class MessageEvent {
}
