/*
 * Parent device contract: find children by id or device type, list them all, and receive the
 * updated sub-device list whenever it changes.
 */
package com.elsaria.plat.pojos.device;

import java.util.List;

/**
 * <Pre>
 * 设备Hub(集线器)
 * </Pre>
 */
public interface IDeviceHub {

    <T extends IDevice> T getChild();

    List<IDevice> getChildren();

    <T extends IDevice> T getChild(String did);

    <T extends IDevice> T getChildByDeviceType(String type);

    <T extends IDevice> List<T> getChildrenByDeviceType(String type);

    /**
     * 当子设备列表有变化时，回调该函数
     */
    void onChildrenChanged(List<SubDeviceInfo> infos);

}
