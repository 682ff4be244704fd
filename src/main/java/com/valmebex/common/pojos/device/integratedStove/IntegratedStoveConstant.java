/*
 * Integer keys for stove parts; 38 and 40 key the left and right cavity state.
 */
package com.valmebex.common.pojos.device.integratedStove;

public interface IntegratedStoveConstant {

    int STOVE = 32;
    int FAN = 31;
    int STERILIZER = 34;
    int STEAME_OVEN_ONE=38;
    int STEAME_OVEN_ONE_2=40;


}
