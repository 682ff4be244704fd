/*
 * Rika model type that adds no behaviour of its own, so everything it does comes from AbsRika.
 */
package com.valmebex.common.pojos.device.rika;

import com.elsaria.plat.pojos.device.DeviceInfo;

public class Rika90B8Z extends AbsRika {

    public Rika90B8Z(DeviceInfo rawInfo) {
        super(rawInfo);
    }

}
