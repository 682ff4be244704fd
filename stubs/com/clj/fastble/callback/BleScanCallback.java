// Stand-in for FastBle's BleScanCallback (BLE radio).
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    /** Every advertisement received. */
    public abstract void onLeScan(BleDevice bleDevice);

    /** Each new device that matches the scan rule. */
    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
