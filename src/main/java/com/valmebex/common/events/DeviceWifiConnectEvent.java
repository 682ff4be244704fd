package com.valmebex.common.events;

/** A device finished joining the network or was bound. */
public class DeviceWifiConnectEvent {
}
