/*
 * Adds an icon URL field to the FastBle device record built from a Bluetooth device.
 */
package com.valmebex.roki.ui.bean3;

import android.bluetooth.BluetoothDevice;

import com.clj.fastble.data.BleDevice;

public class AbsBleDevice extends BleDevice {
    public String iconUrl;

    public AbsBleDevice(BluetoothDevice bleDevice) {
        super(bleDevice);
    }
}
