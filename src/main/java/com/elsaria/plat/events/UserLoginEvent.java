package com.elsaria.plat.events;

/**
 * Posted when a user has logged in.
 */
public class UserLoginEvent {
}
