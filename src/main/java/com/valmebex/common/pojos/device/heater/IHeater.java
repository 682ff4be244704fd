/*
 * Declares the water heater command set: smart configuration, work mode, pressurizing, temperature
 * with cup number, and immediate heating. Each command takes its settings as shorts and reports
 * through a VoidCallback.
 */
package com.valmebex.common.pojos.device.heater;

import com.elsaria.VoidCallback;

/**
 * Water heater commands; the callback reports whether the device accepted the command.
 */
public interface IHeater {

    void setHeaterSmartConfig(short type, short powerCtrl, short workMode, short workTemperature,
                              short waterAmount, VoidCallback callback);

    void setHeaterWorkMode(short powerCtrl, short workMode, short workTemperature, short waterAmount,
                           VoidCallback callback);

    void setHeaterPressurize(short pressurizeState, VoidCallback callback);

    void setHeaterTempWater(short temp, short cupNum, VoidCallback callback);

    void startHeaterImmediateHeat(short zeroColdWaterMode, short zeroColdWaterModeSetTime, VoidCallback callback);
}
