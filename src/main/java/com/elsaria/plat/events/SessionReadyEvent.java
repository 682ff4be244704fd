package com.elsaria.plat.events;

/**
 * Posted when the login session (tokens) is ready for use.
 */
public class SessionReadyEvent {
}
