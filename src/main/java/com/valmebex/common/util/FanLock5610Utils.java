/*
 * Holds one process-wide Short lock value, starting at 0, behind static get and set methods.
 */
package com.valmebex.common.util;

public class FanLock5610Utils {
    public static Short lock = 0;

    public static void setLock(Short lock) {
        FanLock5610Utils.lock = lock;
    }

    public static Short getLock() {
        return lock;
    }

}
