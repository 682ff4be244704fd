/*
 * Event that carries the new connection mode as a bare int; this class declares no constants for
 * the valid codes.
 */
package com.elsaria.events;

/**
 * ConnectionModeChangedEvent:控制设备的通讯方式变更事件定义
 * 1、由局域网转换为广域网
 * 2、由广域网转换为局域网
 */
public class ConnectionModeChangedEvent {
    public int connectionMode; //通讯方式

    public ConnectionModeChangedEvent(int connectionMode) {
        this.connectionMode = connectionMode;
    }
}
