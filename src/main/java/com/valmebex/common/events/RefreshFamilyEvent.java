package com.valmebex.common.events;

/** The family list changed and should reload. */
public class RefreshFamilyEvent {
}
