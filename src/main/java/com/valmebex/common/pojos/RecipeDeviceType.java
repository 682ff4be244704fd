/*
 * String constants for device type codes; each value equals its own constant name.
 */
package com.valmebex.common.pojos;

public interface RecipeDeviceType {
    String RDCZ = "RDCZ";   //厨机
    String RDKX = "RDKX";   //蒸烤一体
    String RRQZ = "RRQZ";
    String RWBL = "RWBL";   //压力煲
}
