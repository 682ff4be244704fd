// Stand-in for FastBle's BleScanState (BLE radio): whether a scan is running.
package com.clj.fastble.data;

public enum BleScanState { STATE_IDLE, STATE_SCANNING }
