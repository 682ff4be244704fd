package com.valmebex.common.events;

/** The user picked a skin in the first-use wizard: 1 light, 2 night. */
public class ChoiceSkinEvent {
    public int skinType;

    public ChoiceSkinEvent(int skinType) {
        this.skinType = skinType;
    }
}
