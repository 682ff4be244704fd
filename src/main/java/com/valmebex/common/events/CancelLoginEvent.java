package com.valmebex.common.events;

/** The user left the login page without logging in. */
public class CancelLoginEvent {
}
