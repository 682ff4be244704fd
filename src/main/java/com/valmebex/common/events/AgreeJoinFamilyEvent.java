package com.valmebex.common.events;

/** The user accepted an invitation to a family. */
public class AgreeJoinFamilyEvent {
}
