/*
 * Declares the control commands a combined stove and sterilizer device accepts, each reporting its
 * outcome through the supplied callback.
 */
package com.valmebex.common.pojos.device.stoveSterilizerOne;

import com.elsaria.VoidCallback;

public interface IStoveSterilizerOne {
    void shutSterilizer(VoidCallback callback);

    void setStoveSterModel(short argumentNumber, short power, short steriWorkPower, short steriWorkModel, short steriWorkModelTime, int orderTime, VoidCallback callback);

    //设置儿童锁
    void openChildLock(VoidCallback callback);

    //设置智能模式
    void setSteriSmart(short value, VoidCallback callback);

    void setStoveRightTimedShutdown(short argumentNumber, short srtValue, short swithcValue, VoidCallback callback);
}
