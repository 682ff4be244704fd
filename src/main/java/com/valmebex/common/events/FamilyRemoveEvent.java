package com.valmebex.common.events;

/** The user was removed from the current family. */
public class FamilyRemoveEvent {
}
