package com.valmebex.common.events;

/** The app skin (light/night) changed. */
public class SkinEvent {
}
