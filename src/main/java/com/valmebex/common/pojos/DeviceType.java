/*
 * Adds no members and only re-exposes IDeviceType in this package.
 */
package com.valmebex.common.pojos;

import com.elsaria.plat.constant.IDeviceType;

public interface DeviceType extends IDeviceType {
}
