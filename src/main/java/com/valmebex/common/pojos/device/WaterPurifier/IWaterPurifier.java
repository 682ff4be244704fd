/*
 * Purifier contract adding a model string and a short control command with callback to IPauseable.
 */
package com.valmebex.common.pojos.device.WaterPurifier;

import com.elsaria.VoidCallback;
import com.valmebex.common.pojos.device.IPauseable;

public interface IWaterPurifier extends IPauseable {

	String getWaterModel();

	void setWaterPurifier(short ctrl, VoidCallback callback);

}
