/*
 * Rika model type that adds no behaviour of its own, so everything it does comes from AbsRika.
 */
package com.valmebex.common.pojos.device.rika;

import com.elsaria.plat.pojos.device.DeviceInfo;

public class Rika90B8X extends AbsRika {

    public Rika90B8X(DeviceInfo rawInfo) {
        super(rawInfo);
    }
}
