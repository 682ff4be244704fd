package com.elsaria.plat.events;

/**
 * Posted when a login through the session API has finished.
 */
public class UserLoginNewEvent {
}
