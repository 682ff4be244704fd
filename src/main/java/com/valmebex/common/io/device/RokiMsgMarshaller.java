package com.valmebex.common.io.device;

import android.content.Context;

import com.elsaria.io.msgs.IMsg;
import com.elsaria.io.protocols.AbsProtocol;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.io.device.marshal.FrameKeys;
import com.valmebex.common.io.device.marshal.HeaterMsgMar;
import com.valmebex.common.io.device.marshal.StoveSterilizeMsgMar;
import com.valmebex.common.pojos.device.Sterilizer.AbsSterilizer;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.stoveSterilizerOne.AbsStoveSterilizerOne;

import org.json.JSONArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns device messages into frames and back. A frame is the command id (one byte) and its
 * payload. Water heaters use HeaterMsgMar; the stove-sterilizer's settings and the queries of
 * stoves, sterilizers and integrated stoves StoveSterilizeMsgMar; other messages the common
 * layout: category (when given), the argument count, then key / length / value triples, values
 * little-endian (or one byte each when a value list is given), options named in the family's
 * FrameKeys going as their keys; a prepared frame (raw) goes as it is. A status report of a
 * device of several parts holds one block per category, each decoded on its own (stove 32 and
 * sterilizer 34 by StoveSterilizeMsgMar, the others by their FrameKeys).
 */
public class RokiMsgMarshaller extends AbsProtocol {

    private static final int MAX_FRAME = 1024;
    private static final Pattern KEY_NAME = Pattern.compile("(.+)Key(\\d*)");

    @Override
    public void init(Context context, Object... objects) {
    }

    @Override
    public void dispose() {
    }

    private static IDevice deviceOf(String guid) {
        return Plat.deviceService == null ? null : Plat.deviceService.lookupChild(guid);
    }

    private static boolean isStoveLayout(IDevice device) {
        return device instanceof AbsStoveSterilizerOne || device instanceof Stove
                || device instanceof AbsIntegratedStove || device instanceof AbsSterilizer;
    }

    @Override
    public byte[] encode(IMsg bean) throws Exception {
        Msg msg = (Msg) bean;
        int id = msg.getID();
        ByteBuffer bb = ByteBuffer.allocate(MAX_FRAME).order(ByteOrder.LITTLE_ENDIAN);
        bb.put((byte) id);
        IDevice device = deviceOf(msg.getDeviceGuid());
        if (device instanceof AbsHeater) {
            HeaterMsgMar.marshaller(id, msg, bb);
        } else if (isStoveLayout(device) && !msg.has("args") && (id == 190 || device instanceof AbsStoveSterilizerOne)) {
            StoveSterilizeMsgMar.marshaller(id, msg, bb);
        } else {
            marshal(id, msg, bb, FrameKeys.of(device, msg.optInt("categoryCode", -1)));
        }
        return Arrays.copyOf(bb.array(), bb.position());
    }

    private static void marshal(int id, Msg msg, ByteBuffer bb, FrameKeys keys) throws Exception {
        if (msg.opt("raw") instanceof byte[]) {
            bb.put((byte[]) msg.opt("raw"));
        } else if (msg.has("args")) {
            if (msg.has("categoryCode")) bb.put((byte) msg.optInt("categoryCode"));
            JSONArray args = msg.getJSONArray("args");
            bb.put((byte) args.length());
            for (int i = 0; i < args.length(); i++) {
                JSONArray t = args.getJSONArray(i);
                if (t.length() > 3) {
                    // one byte per value: key, length, value[0 .. length-1]
                    for (int b = 0; b < t.length(); b++) bb.put((byte) t.getInt(b));
                } else {
                    putTriple(bb, t.getInt(0), t.getInt(1), t.getInt(2));
                }
            }
        } else if (msg.has("ArgumentNumber")) {
            if (msg.has("categoryCode")) bb.put((byte) msg.optInt("categoryCode"));
            bb.put((byte) msg.optInt("ArgumentNumber"));
            putNamedTriples(msg, bb);
        } else if (id == 190) {
            bb.put((byte) msg.optInt("categoryCode"));
        } else if (keys != null) {
            if (msg.has("categoryCode")) bb.put((byte) msg.optInt("categoryCode"));
            List<String> named = new ArrayList<>();
            for (Iterator<String> names = msg.keys(); names.hasNext(); ) {
                String name = names.next();
                if (keys.has(name)) named.add(name);
            }
            bb.put((byte) named.size());
            for (String name : named) {
                Object value = msg.opt(name);
                putTriple(bb, keys.key(name), keys.length(name), value instanceof Boolean ? ((Boolean) value ? 1 : 0) : msg.optInt(name));
            }
        } else {
            // no binary layout for these options: they go as their JSON text
            bb.put(msg.getBytes());
        }
    }

    private static void putTriple(ByteBuffer bb, int key, int length, int value) {
        bb.put((byte) key);
        bb.put((byte) length);
        for (int i = 0; i < length; i++) {
            bb.put((byte) (value >> (8 * i)));
        }
    }

    /**
     * Options named xKey / xLength / x (an index may follow each name, as in modeKey0) become
     * triples in the order they were put; a value given byte by byte is x0b, x1b ... (+ index).
     */
    private static void putNamedTriples(Msg msg, ByteBuffer bb) {
        Iterator<String> names = msg.keys();
        while (names.hasNext()) {
            Matcher m = KEY_NAME.matcher(names.next());
            if (!m.matches()) {
                continue;
            }
            String base = m.group(1);
            String index = m.group(2);
            int key = msg.optInt(base + "Key" + index);
            int len = msg.optInt(base + "Length" + index, 1);
            if (msg.has(base + index)) {
                putTriple(bb, key, len, msg.optInt(base + index));
            } else {
                bb.put((byte) key);
                bb.put((byte) len);
                for (int b = 0; b < len; b++) {
                    bb.put((byte) msg.optInt(base + b + "b" + index));
                }
            }
        }
    }

    /** tags[0] is the topic, the guid of the device that sent the frame. */
    @Override
    public List<IMsg> decode(byte[] data, Object... tags) throws Exception {
        String guid = tags.length > 0 ? String.valueOf(tags[0]) : null;
        int id = data[0] & 0xFF;
        byte[] payload = Arrays.copyOfRange(data, 1, data.length);
        Msg msg = new Msg(id, guid);
        IDevice device = deviceOf(guid);
        if (device instanceof AbsHeater) {
            HeaterMsgMar.unmarshaller(id, msg, payload);
        } else if (isStoveLayout(device) && id == 191) {
            return categories(guid, device, payload);
        } else if (isStoveLayout(device)) {
            StoveSterilizeMsgMar.unmarshaller(id, msg, payload);
        } else {
            unmarshal(id, msg, payload, FrameKeys.of(device, -1));
        }
        return Collections.singletonList((IMsg) msg);
    }

    /**
     * A status report of category count, then per category its code, argument count and triples:
     * one message per category.
     */
    private static List<IMsg> categories(String guid, IDevice device, byte[] p) throws Exception {
        List<IMsg> msgs = new ArrayList<>();
        int i = 1;
        for (int n = p.length > 0 ? p[0] & 0xFF : 0; n > 0 && i + 1 < p.length; n--) {
            int start = i;
            int category = p[i++] & 0xFF;
            for (int count = p[i++] & 0xFF; count > 0 && i + 1 < p.length; count--) {
                i += 2 + (p[i + 1] & 0xFF);
            }
            byte[] block = Arrays.copyOfRange(p, start, Math.min(i, p.length));
            Msg msg = new Msg(191, guid);
            msg.putOpt("categoryCode", category);
            if (category == 32 || category == 34) {
                byte[] one = new byte[block.length + 1];
                one[0] = 1;
                System.arraycopy(block, 0, one, 1, block.length);
                StoveSterilizeMsgMar.unmarshaller(191, msg, one);
            }
            FrameKeys keys = FrameKeys.of(device, category);
            if (keys != null || category != 32 && category != 34) {
                putTriples(msg, block, 1, keys);
            }
            msgs.add(msg);
        }
        return msgs;
    }

    /**
     * Event report 0x85, query reply 0x99, status report 0xBF: the argument count and the
     * triples; alarm 0xC5: category and fault code.
     */
    private static void unmarshal(int id, Msg msg, byte[] p, FrameKeys keys) throws Exception {
        switch (id) {
            case 0x85:
            case 0x99:
            case 0xBF:
                putTriples(msg, p, 0, keys);
                break;
            case 0xC5:
                msg.putOpt("categoryCode", p[0] & 0xFF);
                msg.putOpt("faultCode", p[1] & 0xFF);
                break;
            default:
                break;
        }
    }

    /** The argument count at p[i] and its triples, each value under its name in keys, else "k" + key. */
    private static void putTriples(Msg msg, byte[] p, int i, FrameKeys keys) throws Exception {
        int count = p[i++] & 0xFF;
        msg.putOpt("ArgumentNumber", count);
        while (count-- > 0 && i + 1 < p.length) {
            int key = p[i++] & 0xFF;
            int len = p[i++] & 0xFF;
            int value = 0;
            for (int b = 0; b < len && i < p.length; b++) {
                value |= (p[i++] & 0xFF) << (8 * b);
            }
            String name = keys == null ? null : keys.name(key);
            msg.putOpt(name != null ? name : "k" + key, value);
        }
    }
}
