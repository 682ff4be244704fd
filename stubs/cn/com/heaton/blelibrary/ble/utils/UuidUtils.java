// Stand-in for the BLE library's cn.com.heaton.blelibrary.ble.utils.UuidUtils (not served).
package cn.com.heaton.blelibrary.ble.utils;

public class UuidUtils {
    /** Expands a 16-bit UUID ("fed7") onto the Bluetooth base UUID. */
    public static String uuid16To128(String uuid16) {
        return "0000" + uuid16.toLowerCase() + "-0000-1000-8000-00805f9b34fb";
    }
}
