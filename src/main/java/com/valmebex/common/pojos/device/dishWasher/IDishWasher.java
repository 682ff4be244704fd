package com.valmebex.common.pojos.device.dishWasher;

import com.elsaria.VoidCallback;
import com.valmebex.common.pojos.device.IPauseable;

/**
 * 洗碗机设备抽象签名
 *
 */
public interface IDishWasher extends IPauseable {

    /**
     * 洗碗机锁设置
     */
    void setDishWasherLock(short lockParam, VoidCallback callback);

    /**
     * 洗碗机状态控制
     */
    void setDishWasherStatusControl(short statusParam, VoidCallback callback);
}
