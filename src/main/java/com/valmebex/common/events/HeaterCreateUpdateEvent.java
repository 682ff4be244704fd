package com.valmebex.common.events;

/** A zero-cold-water reservation was created (evenType 1) or updated (2). */
public class HeaterCreateUpdateEvent {
    public int evenType;
    public Integer modeId;
    public boolean isStart;

    public HeaterCreateUpdateEvent(int evenType, Integer modeId, boolean isStart) {
        this.evenType = evenType;
        this.modeId = modeId;
        this.isStart = isStart;
    }
}
