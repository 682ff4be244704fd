package com.valmebex.roki.utils.ota;

import java.util.ArrayList;
import java.util.List;

/**
 * Framing of the OTA link: a frame is HEAD, payload length (2 bytes, little-endian), payload and
 * a one-byte sum of the payload. Notifications may split or join frames, so raw bytes are
 * collected and whole frames taken out one by one.
 */
public class BleDecoder {

    private static final byte HEAD = (byte) 0xA5;
    /** First payload byte of an internal command frame; the command follows it. */
    private static final byte INTERNAL = 0x01;

    private final List<Byte> buffer;

    public BleDecoder(int capacity) {
        buffer = new ArrayList<>(capacity);
    }

    public synchronized void push_raw_data(Byte[] data) {
        if (data == null) return;
        for (Byte b : data) buffer.add(b);
    }

    /** The payload of the next whole frame of at most maxLen bytes, or null if none is complete. */
    public synchronized Byte[] decode_data(int maxLen) {
        while (!buffer.isEmpty()) {
            if (buffer.get(0) != HEAD) {
                buffer.remove(0);
                continue;
            }
            if (buffer.size() < 3) return null;
            int len = (buffer.get(1) & 0xff) | (buffer.get(2) & 0xff) << 8;
            if (len > maxLen) {
                buffer.remove(0);
                continue;
            }
            if (buffer.size() < len + 4) return null;
            Byte[] payload = buffer.subList(3, 3 + len).toArray(new Byte[0]);
            if (sum(payload) != buffer.get(3 + len)) {
                buffer.remove(0);
                continue;
            }
            buffer.subList(0, len + 4).clear();
            return payload;
        }
        return null;
    }

    /** A frame carrying internal command cmd with its payload. */
    public static Byte[] make_internal_send_packet(int cmd, Byte[] payload) {
        int len = payload.length + 2;
        Byte[] packet = new Byte[len + 4];
        packet[0] = HEAD;
        packet[1] = (byte) len;
        packet[2] = (byte) (len >> 8);
        packet[3] = INTERNAL;
        packet[4] = (byte) cmd;
        System.arraycopy(payload, 0, packet, 5, payload.length);
        Byte[] body = new Byte[len];
        System.arraycopy(packet, 3, body, 0, len);
        packet[len + 3] = sum(body);
        return packet;
    }

    private static byte sum(Byte[] data) {
        int s = 0;
        for (Byte b : data) s += b;
        return (byte) s;
    }

    public static Byte[] byteArraysToByteArrays(byte[] data) {
        Byte[] out = new Byte[data.length];
        for (int i = 0; i < data.length; i++) out[i] = data[i];
        return out;
    }

    public static byte[] ByteArraysTobyteArrays(Byte[] data) {
        if (data == null) return null;
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) out[i] = data[i];
        return out;
    }
}
