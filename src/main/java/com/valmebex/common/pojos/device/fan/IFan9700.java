package com.valmebex.common.pojos.device.fan;

/**
 * IFan9700 extends IFan without declaring any additional methods.
 */
public interface IFan9700 extends IFan {

}
