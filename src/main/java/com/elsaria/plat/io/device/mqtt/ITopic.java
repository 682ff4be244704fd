/*
 * Exposes a message's topic string, which IMqttMsg combines with IMsg.
 */
package com.elsaria.plat.io.device.mqtt;

public interface ITopic {

    String getTopic();
}
