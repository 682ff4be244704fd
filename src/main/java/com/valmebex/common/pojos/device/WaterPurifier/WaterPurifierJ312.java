/*
 * Purifier variant whose getWaterModel always returns the fixed string "RJ312"; everything else
 * comes from AbsWaterPurifier.
 */
package com.valmebex.common.pojos.device.WaterPurifier;

import com.elsaria.plat.pojos.device.DeviceInfo;

public class WaterPurifierJ312 extends AbsWaterPurifier implements IWaterPurifier {
    public WaterPurifierJ312(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public String getWaterModel() {
        return  "RJ312";
    }
}
