package com.elsaria.plat.pojos.device;

/**
 * <Pre>
 * 创建设备工厂
 * </Pre>
 */
public interface IDeviceFactory {

    /**
     * Builds a device from its sub-device info.
     */
    IDevice generate(SubDeviceInfo subInfo);

}
