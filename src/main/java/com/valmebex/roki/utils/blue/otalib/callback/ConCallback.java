package com.valmebex.roki.utils.blue.otalib.callback;

import android.bluetooth.BluetoothDevice;

/** Connection progress of the OTA link to a device. */
public interface ConCallback {
    void OnInvalidDevice(String mac);

    void OnConnecting(String mac);

    void OnConnectSuccess(String mac);

    void OnConnectTimeout(String mac);

    void OnError(String mac, Throwable e);

    void OnDisconnect(String mac, BluetoothDevice device, int status);
}
