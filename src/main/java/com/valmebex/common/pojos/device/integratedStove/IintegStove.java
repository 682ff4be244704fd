/*
 * Reads and writes the integrated stove's smart parameters through callbacks, on top of the pause
 * support from IPauseable.
 */
package com.valmebex.common.pojos.device.integratedStove;

import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.valmebex.common.pojos.device.IPauseable;

public interface IintegStove extends IPauseable {

    void getSmartConfig(Callback<IntegStoveSmartParams> callback);

    void setSmartConfig(IntegStoveSmartParams integStoveSmartParams, VoidCallback callback);
}
