package com.elsaria.plat.events;

/**
 * Posted when the user has logged out.
 */
public class UserLogoutEvent {
}
