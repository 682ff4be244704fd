/*
 * Holds two short settings with defaults of 0 and 30, and is Serializable so it can be passed
 * whole.
 */
package com.valmebex.common.pojos.device;

import java.io.Serializable;

public class SmartParamsWaterPurifier implements Serializable {
    public short PowerSaving = 0;
    public short WaterSystem_minte = 30;

}
