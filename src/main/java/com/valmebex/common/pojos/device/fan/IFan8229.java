package com.valmebex.common.pojos.device.fan;

/**
 * IFan8229 is a marker subtype of IFan that adds no members.
 */
public interface IFan8229 extends IFan {

}
