/*
 * Builds the device finder used for network setup from a module type code; the no-argument
 * getFinder and getDefault both delegate with MODULE_MXCHIP.
 */
package com.elsaria.plat.io.device.finder;

import com.elsaria.plat.io.device.IDeviceFinder;

/**
 * 配网Finder工厂
 */
public class FinderFactory {

    public static final int MODULE_MXCHIP = 0;
    public static final int MODULE_HF = 1;
    public static final int COOKER_LINK = 3;


    public static IDeviceFinder getFinder() {
        return getFinder(MODULE_MXCHIP);
    }

    public static IDeviceFinder getDefault() {
        return getFinder(MODULE_MXCHIP);
    }

    /**
     * Each call returns a new MxchipFinder, and COOKER_LINK or any other unlisted code falls
     * through to the default label.
     */
    public static IDeviceFinder getFinder(int moduleType) {
        switch (moduleType) {
            case MODULE_HF:
                return new MxchipFinder();

            default:
            case MODULE_MXCHIP:
                return new MxchipFinder();
        }
    }
}
