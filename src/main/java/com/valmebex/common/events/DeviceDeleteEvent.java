package com.valmebex.common.events;

/** A device was deleted from the family. */
public class DeviceDeleteEvent {
    public String guid;

    public DeviceDeleteEvent(String guid) {
        this.guid = guid;
    }
}
