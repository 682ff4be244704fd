package com.valmebex.common.pojos.device.fan;

import com.elsaria.plat.pojos.device.IDevice;

/**
 * Range hood: the type the fan views take before narrowing to a model.
 */
public interface IFan extends IDevice {
}
