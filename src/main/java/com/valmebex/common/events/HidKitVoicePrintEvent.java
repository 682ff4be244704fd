package com.valmebex.common.events;

/** Result of voiceprint capture on the kitchen kit: 0 done, 1 failed. */
public class HidKitVoicePrintEvent {
    public int status;

    public HidKitVoicePrintEvent(int status) {
        this.status = status;
    }
}
