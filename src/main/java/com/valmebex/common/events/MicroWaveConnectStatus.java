package com.valmebex.common.events;

/** The microwave's connection changed; flag is true when connected. */
public class MicroWaveConnectStatus {
    public boolean flag;

    public MicroWaveConnectStatus(boolean flag) {
        this.flag = flag;
    }
}
