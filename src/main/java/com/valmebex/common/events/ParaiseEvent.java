package com.valmebex.common.events;

/** A like on a work changed. */
public class ParaiseEvent {
}
