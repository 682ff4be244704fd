package com.valmebex.common.pojos.device.cook;

/**
 * Status values are not consecutive: 2 is unused, and run is 3.
 */
public interface CookerStatus {
    /**
     * off 关闭
     * wait 等待
     * run   运行中
     * alarm 报警中
     */
    public static final short off = 0;
    public static final short wait = 1;
    public static final short run = 3;
    public static final short alarm = 4;

}
