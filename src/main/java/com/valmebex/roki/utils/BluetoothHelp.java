/*
 * Sorts BLE scan results into plain and network-configured devices and pulls identity pieces out
 * of them. Plain devices are judged by their name; the others by fixed manufacturer-data patterns
 * found anywhere in the raw scan record. getDeviceGuid joins getBleDeviceName with
 * getBleDeviceMac, and the MAC parsing is chosen by blueIsEncrypDevice, which combines the open
 * and close pattern checks. Other helpers AES-encrypt and decrypt strings to and from uppercase
 * hex with the fixed hex key, and split or decode length-prefixed advertising bytes. The public
 * methods are static and share only the constant tables.
 */
package com.valmebex.roki.utils;

import android.content.Context;
import android.location.LocationManager;

import com.clj.fastble.data.BleDevice;
import com.elsaria.utils.LogUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BluetoothHelp {

    // AES加密算法
    private static final String AES_ALGORITHM = "AES/ECB/ZeroBytePadding";
    private static final String SECRET_KEY = "tNZqIkvX"; // 8字节密钥
    static String keyHex = "caeb4c7c18a02ef90dc3657e10974de5";

    // 厂商数据
    private static final byte[] MANUFACTURER_NET_CONFIG_OPEN = {(byte) 0xFF, 0x23, 0x09, 0x01};
    private static final byte[] MANUFACTURER_PURE_BLE_OPEN = {(byte) 0xFF, 0x23, 0x09, 0x11};
    private static final byte[] MANUFACTURER_NET_CONFIG_CLOSE = {(byte) 0xFF, 0x23, 0x09, 0x00};
    private static final Charset CHARSET = StandardCharsets.UTF_8;

    /**
     * Returns the ciphertext as uppercase hex, two digits per byte, or null if any step throws.
     * The 32 hex digits of the key give a 16-byte key.
     */
    public static String getEncrypt(String plaintext) {
        try {
            // 将密钥转换为字节数组
            byte[] keyBytes = hexStringToByteArray(keyHex);
            // 创建AES密钥
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

            // 创建Cipher对象
            Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] plaintextBytes = plaintext.getBytes(StandardCharsets.UTF_8);
            // 填充明文至块大小的倍数
            int blockSize = cipher.getBlockSize();
            // Zero-fills up to the next multiple of the block size. For example, 5 bytes become
            // (5+15)/16*16 = 16, 16 bytes stay 16 and 17 bytes become 32.
            byte[] paddedPlaintext = Arrays.copyOf(plaintextBytes, (plaintextBytes.length + blockSize - 1) / blockSize * blockSize);

            // 加密
            byte[] encryptedBytes = cipher.doFinal(paddedPlaintext);

            // 转换为十六进制字符串
            StringBuilder sb = new StringBuilder();
            for (byte b : encryptedBytes) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将16进制字符串转换为字节数组
     *
     * @param s 16进制字符串
     * @return 字节数组
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        // Reads two characters per byte, with the high digit shifted left four bits: "A5" gives
        // (10<<4)+5 = 165, stored as byte -91. The input needs an even length, since with an odd
        // length charAt(i + 1) runs past the end and throws.
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * 将字节数组转换为16进制字符串
     *
     * @param bytes 字节数组
     * @return 16进制字符串
     */
    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * Reverses getEncrypt with the same key and transformation, taking hex in and returning null
     * if any step throws.
     */
    public static String getDecrypt(String encryptedtext) {
        try {
            // 将密钥转换为字节数组
            byte[] keyBytes = hexStringToByteArray(keyHex);

            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

            // 初始化Cipher对象并设置为解密模式
            Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);

            // 从十六进制字符串转换为字节数组，然后解密
            byte[] encryptedBytes = hexStringToByteArray(encryptedtext);
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            // 去除末尾的填充字节
            int padding = 0;
            // Counts trailing zero bytes so the zero fill from getEncrypt is cut off. For "hello"
            // decrypted to 16 bytes, 11 zeros are counted and 5 bytes remain. A plaintext that
            // itself ended in zero bytes loses them as well.
            for (int i = decryptedBytes.length - 1; i >= 0; i--) {
                if (decryptedBytes[i] != 0) {
                    break;
                }
                padding++;
            }
            byte[] finalBytes = Arrays.copyOf(decryptedBytes, decryptedBytes.length - padding);
            
            // 将解密后的字节数组转换为字符串
            return new String(finalBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 普通蓝牙
     * 设备未加配网
     * 打开状态带01
     * 关闭状态不带01
     */
    public static Boolean blueIsNoEncrypOpen(BleDevice bleDevice) {
        String name = bleDevice.getName();
        // A null name gives false, and the scan record is never read here.
        if(name != null && name.contains("VALMEBEX_") && name.contains("_1")) {
            return true;
        }
        return false;
    }

    /**
     * 配网，且开放蓝牙
     */
    public static Boolean blueIsEncrypOpen(BleDevice bleDevice){
        String name = bleDevice.getName();
        byte[] scanRecord = bleDevice.getScanRecord();
        // Records under 27 bytes are rejected before any pattern search; blueIsPureBleOpen,
        // blueIsEncrypClose and blueGetDt use the same guard.
        if(scanRecord == null || scanRecord.length < 27) {
            return false;
        }
        if(name != null && (contains(scanRecord, MANUFACTURER_NET_CONFIG_OPEN) || contains(scanRecord, MANUFACTURER_PURE_BLE_OPEN))) {
            return true;
        }
        return false;
    }

    /**
     * 纯蓝牙模式且开启广播
     */
    public static Boolean blueIsPureBleOpen(BleDevice bleDevice) {
        String name = bleDevice.getName();
        byte[] scanRecord = bleDevice.getScanRecord();
        if (scanRecord == null || scanRecord.length < 27) {
            return false;
        }
        if (name != null && contains(scanRecord, MANUFACTURER_PURE_BLE_OPEN)) {
            return true;
        }
        return false;
    }

    /**
     * 广播数据中带有配网关闭的厂商数据
     */
    public static Boolean blueIsEncrypClose(BleDevice bleDevice){
        String name = bleDevice.getName();
        byte[] scanRecord = bleDevice.getScanRecord();
        if(scanRecord == null || scanRecord.length < 27) {
            return false;
        }
        if(name != null && contains(scanRecord, MANUFACTURER_NET_CONFIG_CLOSE)) {
            return true;
        }
        return false;
    }

    public static Boolean blueIsEncrypDevice(BleDevice bleDevice){
        // Any of the three patterns marks the device as network-configured, whether it is open or
        // closed. This decides which branch getBleDeviceMac takes.
        if (blueIsEncrypOpen(bleDevice) || blueIsEncrypClose(bleDevice)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getDeviceGuid(BleDevice device) {
        // A missing device or name falls back to BlueContentLogUtil.deviceGuid. This also keeps
        // getBleDeviceName and the name-based MAC path away from a null name.
        if (device == null || device.getName() == null) {
            return BlueContentLogUtil.deviceGuid;
        }
        return getBleDeviceName(device) + getBleDeviceMac(device);
    }

    public static String getBleDeviceMac(BleDevice bleDevice) {
        if (blueIsEncrypDevice(bleDevice)) {
            String deviceMac;
            byte[] scanRecord = bleDevice.getScanRecord();
            byte[] targetName = new byte[]{(byte) 0xff, 0x23, 0x09};
            int index = findSubArrayIndex(scanRecord, targetName);
            // The byte before 0xFF is the length of the advertising structure, counting the type
            // byte and all data after it. Skipping FF, 23, 09 and the state byte leaves length - 4
            // bytes of MAC text, starting at index + 4. A length byte of 16 therefore yields 12
            // bytes.
            deviceMac = com.elsaria.utils.ByteUtils.toString(scanRecord, index + 4, scanRecord[index - 1] - 4);
            return deviceMac;
        } else {
            String name = bleDevice.getName();
            // Plain devices carry the MAC in the name as characters 11 to 22, twelve in all. Names
            // shorter than 23 characters give an empty string.
            String deviceMac = name.length() >= 23 ? name.substring(11, 23) : "";
            return deviceMac;
        }
    }

    public static String getBleDeviceName(BleDevice bleDevice) {
        // Names under 11 characters come back whole. Longer names give characters 6 to 10, which
        // sit just before the MAC slice that starts at position 11.
        if (bleDevice.getName().length() < 11) {
           return bleDevice.getName();
        } else {
            return bleDevice.getName().substring(6, 11);
        }
    }

    public static boolean contains(byte[] source, byte[] target) {
        if (target.length == 0) {
            return true; // 如果子数组为空，则认为完全匹配
        }
        if (source.length == 0 || source.length < target.length) {
            return false; // 如果主数组为空或者长度小于子数组，则不可能包含
        }
        for (int i = 0; i <= source.length - target.length; i++) {
            boolean found = true;
            for (int j = 0; j < target.length; j++) {
                if (source[i + j] != target[j]) {
                    found = false;
                    break;
                }
            }
            if (found) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works like contains, but checks for null and returns the first match position, or -1. An
     * empty target returns 0.
     */
    public static int findSubArrayIndex(byte[] source, byte[] target) {
        if (source == null || target == null || target.length > source.length) {
            return -1;
        }

        for (int i = 0; i <= source.length - target.length; i++) {
            boolean found = true;
            for (int j = 0; j < target.length; j++) {
                if (source[i + j] != target[j]) {
                    found = false;
                    break;
                }
            }
            if (found) {
                return i;
            }
        }
        return -1; // 如果没有找到，返回 -1
    }

    private boolean isGpsEnabled(Context context) {
        LocationManager lm = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static String blueGetDt(byte[] scanRecord){
        if (scanRecord.length<27){
            return "";
        }
        String dt=com.elsaria.utils.ByteUtils.toString(scanRecord,4,10);
        LogUtils.i("updateStatus","状态：扫描dt："+dt);
        return dt;
    }

    public static List<byte[]> split(byte[] bytes) {
        List<byte[]> bytesList = new ArrayList<>();
        if (bytes == null || bytes.length == 0) {
            return bytesList;
        }
        for (int start = 0; start < bytes.length;) {
            // 获取当前数据长度
            int length = (bytes[start] & 0xFF) + 1; // 加上长度自身的1个字节
            // 检查是否越界
            if (start + length > bytes.length) {
                // 数据不足，结束处理
                break;
            }
            // 提取当前数据
            byte[] data = new byte[length];
            System.arraycopy(bytes, start, data, 0, length);
            bytesList.add(data);
            // 更新下一条数据开始位置
            start += length;
        }
        return bytesList;
    }

    /**
     * endIndex is inclusive, and both ends are clamped into the array; start > end gives "", and
     * the decoded text is trimmed. For example, with 5 bytes, start 1 and end 10, end becomes 4
     * and bytes 1 to 4 are decoded.
     */
    public static String byteToString(byte[] bytes, int startIndex, int endIndex) {
        if (bytes == null) {
            return null;
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
        try {
            if (endIndex >= bytes.length) {
                endIndex = bytes.length - 1;
            }
            if (startIndex > endIndex) {
                return "";
            }
            return new String(bytes, startIndex, endIndex - startIndex + 1, CHARSET).trim();
        } catch (Exception e) {
            return null;
        }
    }

}
