package com.elsaria.plat.constant;

/**
 * Root of the app's device type code constants.
 */
public interface IDeviceType {
}
