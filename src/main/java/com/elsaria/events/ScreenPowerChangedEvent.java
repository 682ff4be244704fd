/*
 * Event that carries the screen power state as an int code chosen by whoever posts it.
 */
package com.elsaria.events;

/**
 * 设备开关屏监听事件
 */
public class ScreenPowerChangedEvent {

    public int powerStatus;

    public ScreenPowerChangedEvent(int powerStatus) {
        this.powerStatus = powerStatus;
    }
}
