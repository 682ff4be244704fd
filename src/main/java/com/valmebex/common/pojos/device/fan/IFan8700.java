package com.valmebex.common.pojos.device.fan;

/**
 * IFan8700 is a marker interface that Fan8700 uses to extend IFan.
 */
public interface IFan8700 extends IFan {

}
