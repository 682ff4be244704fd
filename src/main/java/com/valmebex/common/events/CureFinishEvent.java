package com.valmebex.common.events;

/** A cooking curve recording ended, so curve lists should reload. */
public class CureFinishEvent {
}
