// Stand-in for FastBle's BleDevice (BLE radio): a scanned Bluetooth device with its RSSI and advertisement bytes.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps a BluetoothDevice with the RSSI and raw advertisement bytes from one scan result; name and
 * MAC are null when no device is held.
 */
public class BleDevice implements Parcelable {
    private final BluetoothDevice mDevice;
    private final byte[] mScanRecord;
    private final int mRssi;

    public BleDevice(BluetoothDevice device) { this(device, 0, null); }

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        mDevice = device;
        mRssi = rssi;
        mScanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() { return mDevice; }
    public String getName() { return mDevice == null ? null : mDevice.getName(); }
    public String getMac() { return mDevice == null ? null : mDevice.getAddress(); }
    public int getRssi() { return mRssi; }
    public byte[] getScanRecord() { return mScanRecord; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mDevice, flags);
        dest.writeInt(mRssi);
        dest.writeByteArray(mScanRecord);
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in.readParcelable(BluetoothDevice.class.getClassLoader()), in.readInt(), in.createByteArray());
        }

        @Override
        public BleDevice[] newArray(int size) { return new BleDevice[size]; }
    };
}
