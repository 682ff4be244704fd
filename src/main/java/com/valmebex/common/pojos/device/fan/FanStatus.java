package com.valmebex.common.pojos.device.fan;

/**
 * These are shared short codes for fan running states; 3 is unused here.
 */
public interface FanStatus {
      short Off = 0;
     short On = 1;
      short DelayShutdown = 2;
  short CleanLock = 4;
    short RemoveWindshield= 5;

}
