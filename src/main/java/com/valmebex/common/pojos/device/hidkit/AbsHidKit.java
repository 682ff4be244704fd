/*
 * Holds the voice terminal's reported state and sends its settings. Each setter chooses between
 * the IoT path (sendIot) and a 192 request frame. State arrives either as IoT property maps or as
 * 191 status messages, and both update the fields and post a status event. Voiceprint results
 * arrive separately and are posted as HidKitVoicePrintEvent. Before a 192 frame is sent, the
 * combined-settings encoder turns each entry into a key, a byte length and a list of bytes.
 */
package com.valmebex.common.pojos.device.hidkit;

import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.events.HidKitStatusChangedEvent;
import com.valmebex.common.events.HidKitVoicePrintEvent;
import com.valmebex.common.pojos.device.AbsCommonDevice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Kitchen voice terminal (KM310/KM320, KC306). Settings are key / value entries
 * ({aDItKey, aDIValue}: 2 upgrade, 3 recipe download, 4.. recipe guidance, 9 text, 10 language),
 * sent together as one 192 request or IoT function. Voiceprint capture (voiceRecord 1 / 0) reports its
 * result (0 done, 1 failed) as key 11 of an event report, or as the IoT property voicePrintStatus.
 */
public class AbsHidKit extends AbsCommonDevice implements Serializable {

    /**
     * Updated from the IoT property localism or from key k10 of a 191 status message.
     */
    public short localismCode;
    /**
     * Read from the IoT property lightValue; setHidKitLight sends a new level but does not set
     * this field itself.
     */
    public int hidkit_light_value;
    public short rssi;
    public String ssid;

    public AbsHidKit(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public void onStatusChanged() {
        postEvent(new HidKitStatusChangedEvent(this));
    }

    @Override
    protected void onIotProperties(Map<String, Object> d) {
        localismCode = prop(d, "localism", localismCode);
        hidkit_light_value = prop(d, "lightValue", hidkit_light_value);
        rssi = prop(d, "rssi", rssi);
        // Copied only when present, using String.valueOf so that a non-string value still becomes
        // text.
        if (d.get("ssid") != null) ssid = String.valueOf(d.get("ssid"));
        // The status event is posted on every IoT update, before any voiceprint event from the
        // same map.
        onStatusChanged();
        // Posted only when the key is present, so ordinary property updates raise no voiceprint
        // event.
        if (d.get("voicePrintStatus") != null) postEvent(new HidKitVoicePrintEvent(prop(d, "voicePrintStatus", 0)));
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        // Base handling runs first. A 191 status frame then refreshes only localismCode from k10,
        // keeping the old value when k10 is missing.
        super.onReceivedMsg(msg);
        if (msg.getID() == 191) {
            localismCode = (short) msg.optInt("k10", localismCode);
            onStatusChanged();
        } else if (msg.getID() == 0x85 && msg.has("k11")) {
            postEvent(new HidKitVoicePrintEvent(msg.optInt("k11")));
        }
    }

    /** One entry: argument count, key, length and value. */
    public void setHidKitStatusCombined(short argumentNumber, short key, short length, short value, VoidCallback callback) {
        try {
            // Wraps the single pair as a one-element entries list, so both send paths share the
            // list overload's encoding.
            JSONArray entries = new JSONArray().put(new JSONObject().put("aDItKey", key).put("aDIValue", value));
            setHidKitStatusCombined(entries, callback);
        } catch (Exception e) {
            // JSON building failures go to the callback instead of being thrown.
            if (callback != null) callback.onFailure(e);
        }
    }

    /** Several {aDItKey, aDIValue} entries; text values go as UTF-8, numbers in 1, 2 or 4 bytes. */
    public void setHidKitStatusCombined(JSONArray entries, VoidCallback callback) {
        if (isIotSseDevice()) {
            // IoT devices get all entries as one JSON string parameter, and the byte encoding
            // below is skipped.
            sendIot("setStatusCombined", params("entries", entries.toString()), callback);
            return;
        }
        JSONArray args = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            Object value = entry.opt("aDIValue");
            byte[] bytes;
            if (value instanceof Number) {
                long v = ((Number) value).longValue();
                // Numbers are sized by value: up to 0xFF takes one byte, up to 0xFFFF two,
                // anything larger four. Bytes are written least significant first, so 300 (0x12C)
                // gives 0x2C, 0x01. Negative values fall into the one-byte case, so -1 goes out as
                // 0xFF.
                int len = v <= 0xFF ? 1 : v <= 0xFFFF ? 2 : 4;
                bytes = new byte[len];
                for (int b = 0; b < len; b++) bytes[b] = (byte) (v >> (8 * b));
            } else {
                // Non-numbers go as the UTF-8 bytes of their String.valueOf text, so the length
                // counts bytes, not characters.
                bytes = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
            }
            // Each arg has the form [key, byteCount, byte0, byte1, ...] with bytes as unsigned
            // 0..255. For example, key 10 with value 2 becomes [10, 1, 2].
            JSONArray t = new JSONArray().put(entry.optInt("aDItKey")).put(bytes.length);
            for (byte b : bytes) t.put(b & 0xFF);
            args.put(t);
        }
        // ArgumentNumber is the entry count, matching the args list one to one.
        sendReq((short) 192, params("ArgumentNumber", entries.length(), "args", args), callback);
    }

    /** Text for the terminal to read out (too long for a combined entry). */
    public void setHidKitPlayText(String text, VoidCallback callback) {
        // On both paths the text is its own parameter, not a combined entry.
        if (isIotSseDevice()) {
            sendIot("playText", params("text", text), callback);
        } else {
            sendReq((short) 192, params("playText", text), callback);
        }
    }

    /** Light level index. */
    public void setHidKitLight(int index, VoidCallback callback) {
        if (isIotSseDevice()) {
            sendIot("setLight", params("lightValue", index), callback);
        } else {
            sendReq((short) 192, params("lightValue", index), callback);
        }
    }

    /** Starts voiceprint capture for the family member userId; the result comes as HidKitVoicePrintEvent. */
    public void setHidKitVoiceStartRecord(String userId, Callback<Object> callback) {
        // voiceRecord 1 starts capture for the given user. The callback only confirms that the
        // command was accepted; the capture result comes later as an event.
        setHidKitVoiceRecord(params("voiceRecord", 1, "voiceUserId", userId), callback);
    }

    public void setHidKitVoiceStopRecord(Callback<Object> callback) {
        setHidKitVoiceRecord(params("voiceRecord", 0), callback);
    }

    /**
     * Adapts the VoidCallback of the send paths to the caller's Callback, reporting success with a
     * null value. The caller's callback may be null.
     */
    private void setHidKitVoiceRecord(Map<String, Object> opts, final Callback<Object> callback) {
        VoidCallback cb = new VoidCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) callback.onFailure(t);
            }
        };
        if (isIotSseDevice()) {
            sendIot("voiceRecord", opts, cb);
        } else {
            sendReq((short) 192, opts, cb);
        }
    }
}
