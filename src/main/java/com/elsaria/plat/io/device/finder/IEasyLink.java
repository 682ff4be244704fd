/*
 * Contract for a link session started with ssid, pwd and token, then stopped.
 */
package com.elsaria.plat.io.device.finder;

public interface IEasyLink {

    void start(String ssid, String pwd, String token);

    void stop();
}
