/*
 * Converts between Msg key-value objects and byte frames for stove and sterilizer categories, with
 * msgId choosing the layout. marshaller writes into a caller's ByteBuffer at its current position.
 * For 190 it writes a three-byte frame. For 192 it writes a category code, an argument count and
 * key, length, value triples chosen by the msg's "type". unmarshaller walks a received byte array
 * with one running index: for 191 that is a category count followed by categories, each with its
 * own argument count and triples, and for 194 and 197 it reads two fixed bytes. Neither method
 * keeps state between calls; any exception is printed and swallowed, so output written before the
 * failure stays in the buffer or map.
 */
package com.valmebex.common.io.device.marshal;

import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.io.device.msg.MsgUtils;
import com.elsaria.utils.ByteUtils;

import java.nio.ByteBuffer;

public class StoveSterilizeMsgMar {
    private static final String TAG = StoveSterilizeMsgMar.class.getSimpleName();

    /**
     * Writes nothing for a msgId other than 190 or 192. Each value is narrowed with a (byte) cast,
     * which keeps only the low 8 bits, so an int of 300 from optInt goes out as 44. The buffer
     * needs room for the whole frame: ByteBuffer.put throws BufferOverflowException when it runs
     * out, the catch swallows it, and the bytes already put stay in the buffer with its position
     * advanced.
     */
    public static void marshaller(int msgId, Msg msg, ByteBuffer buf) {
    /*
    map：{
			"categoryCode":
			"ArgumentNumber": Byte
			"key":  Byte
		 	"length" : Byte
		 	"value": byte
		 	"key":  Byte
		 	"length" : Byte
		 	"value": byte
		 	............
		}
     */

        if (msgId == 190) {
            // Three bytes: a constant 1, the low byte of categoryCode, then a constant 0; no
            // triples follow.
            try {
                buf.put((byte) 1);
                buf.put((byte) (msg.optInt("categoryCode")));
                buf.put((byte) 0);
            } catch (Exception e) {
                // The exception is only printed, so the caller gets no signal that the frame is
                // incomplete.
                e.printStackTrace();
            }
        } else if (msgId == 192) {
            try {
                // Both header bytes come straight from msg. ArgumentNumber is not counted from the
                // triples written below, so it matches them only if the caller sets it that way: 1
                // for types 1 and 5, 2 for type 3, 1 or 2 for type 4, 4 or 5 for type 2.
                buf.put((byte) msg.optInt("categoryCode"));
                buf.put((byte) msg.optInt("ArgumentNumber"));
                int type = msg.optInt("type");
                // A type with no matching case leaves only the two header bytes in the buffer.
                switch (type) {
                    case 4:
                        // Type 4 writes one triple, plus a second one when
                        // stove_right_head_fixed_timeKey is present. The key and length bytes are
                        // taken from msg rather than fixed here, so each length byte is whatever
                        // the caller supplied.
                        buf.put((byte) (msg.optInt("stove_right_head_fixed_time_switchKey")));
                        buf.put((byte) (msg.optInt("stove_right_head_fixed_time_switchLength")));
                        buf.put((byte) (msg.optInt("stove_right_head_fixed_time_switch")));
                        if (msg.has("stove_right_head_fixed_timeKey")) {
                            buf.put((byte) (msg.optInt("stove_right_head_fixed_timeKey")));
                            buf.put((byte) (msg.optInt("stove_right_head_fixed_timeLength")));
                            // The value is cast to short before ByteUtils.toLH, so only its low 16
                            // bits reach the bytes; for example, 70000 becomes 4464.
                            buf.put(ByteUtils.toLH((short) (msg.optInt("stove_right_head_fixed_time"))));
                        }
                        break;
                    case 1:
                        // The length entry is read under the key sterilPowerCtrLength exactly as
                        // spelled, and the caller's msg must use that same key.
                        buf.put((byte) (msg.optInt("sterilPowerCtrlKey")));
                        buf.put((byte) (msg.optInt("sterilPowerCtrLength")));
                        buf.put((byte) (msg.optInt("sterilPowerCtrl")));
                        break;
                    case 2:
                        // Type 2 writes the power, work control, work model and work model time
                        // triples in that order, then the order time triple only when
                        // sterilOrderTimeKey is present.
                        buf.put((byte) (msg.optInt("sterilPowerCtrlKey")));
                        buf.put((byte) (msg.optInt("sterilPowerCtrLength")));
                        buf.put((byte) (msg.optInt("sterilPowerCtrl")));
                        buf.put((byte) (msg.optInt("workCtrlKey")));
                        buf.put((byte) (msg.optInt("workCtrlLength")));
                        buf.put((byte) msg.optInt("workCtrl"));
                        buf.put((byte) msg.optInt("sterilWorkModelKey"));
                        buf.put((byte) msg.optInt("sterilWorkModelLength"));
                        buf.put((byte) msg.optInt("sterilWorkModel"));
                        buf.put((byte) (msg.optInt("sterilWorkModelTimeKey")));
                        // The length is read under the key sterilWorkModelTimeLeanth as spelled
                        // here.
                        buf.put((byte) (msg.optInt("sterilWorkModelTimeLeanth")));
                        // Unlike the type 4 time above, this int goes to ByteUtils.toLH without a
                        // short cast.
                        buf.put(ByteUtils.toLH(msg.optInt("sterilWorkModelTime")));
                        if (msg.has("sterilOrderTimeKey")) {
                            buf.put((byte) (msg.optInt("sterilOrderTimeKey")));
                            buf.put((byte) (msg.optInt("sterilOrderTimeLength")));
                            // The order time is encoded with ByteUtils.intToBytes2, a different
                            // helper from the toLH call used for the work model time.
                            buf.put(ByteUtils.intToBytes2(msg.optInt("sterilOrderTime")));
                        }
                        break;
                    case 3:
                        // Type 3 writes the power triple and then the lock status triple, whose
                        // key and length come from the sterilLockStatusHeader_Key and
                        // sterilLockStatusHeader_Leng entries.
                        buf.put((byte) (msg.optInt("sterilPowerCtrlKey")));
                        buf.put((byte) (msg.optInt("sterilPowerCtrLength")));
                        buf.put((byte) (msg.optInt("sterilPowerCtrl")));
                        buf.put((byte) (msg.optInt("sterilLockStatusHeader_Key")));
                        buf.put((byte) (msg.optInt("sterilLockStatusHeader_Leng")));
                        buf.put((byte) msg.optInt("sterilLockStatus"));
                        break;
                    case 5:
                        // Type 5 writes a single triple for the smart work switch.
                        buf.put((byte) (msg.optInt("sterilSmartWorkSwitchKey")));
                        buf.put((byte) (msg.optInt("sterilSmartWorkSwitchLength")));
                        buf.put((byte) (msg.optInt("sterilSmartWorkSwitch")));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads data into map for msgId 191, 194 and 197 and ignores any other id. Reading past the
     * end of data throws ArrayIndexOutOfBoundsException, and a null array throws
     * NullPointerException. Both are caught at the end, so map keeps every entry put before the
     * failure and nothing reports a short frame.
     */
    public static void unmarshaller(int msgId, Msg map, byte[] data) {
    /*
    map：{
			"categoryCode":  Short
			"ArgumentNumber": Byte
			"key":  Byte
		 	"length" : Byte
		 	"value": byte
		 	"key":  Byte
		 	"length" : Byte
		 	"value": byte
		 	............
		}
     */

        try {
            // Walks data with one running index. Byte 0 is the category count, and each category
            // is a code byte, an argument count byte and that many triples. Every branch must move
            // index exactly past its own triple, or all later reads are shifted. Trace for {1, 34,
            // 1, 13, 1, 0}: the count is 1 and index is 1; code 34 and ArgumentNumber 1 bring
            // index to 3; key 13 and length 1 bring it to 5; lock status is data[5]; index ends at
            // 6 and both loops stop.
            if (msgId == 191) {
                // 1.第一字节表示类别数量
                short numberOfCategory = MsgUtils.getShort(data[0]);
                map.putOpt("numberOfCategory", numberOfCategory);
                int index = 1;
                // The count is decremented once per category, so a count of 0 reads nothing after
                // byte 0. categoryCode and ArgumentNumber are put under the same map keys on every
                // pass.
                while (numberOfCategory > 0) {
                    // 2.第二个字节表示第一个类别码
                    short categoryCode = MsgUtils.getShort(data[index++]);
                    map.putOpt("categoryCode", categoryCode);
                    short ArgumentNumber = MsgUtils.getShort(data[index++]);
                    map.putOpt("ArgumentNumber", ArgumentNumber);
                    // Each pass consumes one key, length, value triple, and the decrement after
                    // the switch runs once per triple whatever the category.
                    while (ArgumentNumber > 0) {
                        // For a category other than 32 or 34, each key, length, value triple is
                        // skipped using its length byte.
                        switch (categoryCode) {
                            // stove
                            case 32:
                                // For category 32, the key and length are both stored before the
                                // value is read, and then the key decides how far index moves.
                                short stoveHeader_Key = MsgUtils.getShort(data[index++]);
                                map.putOpt("stoveHeader_Key", stoveHeader_Key);
                                short stoveHeader_Leng = MsgUtils.getShort(data[index++]);
                                map.putOpt("stoveHeader_Leng", stoveHeader_Leng);
                                // Most keys here take a fixed width and ignore the length byte:
                                // one value byte for most keys, and two for 9, 137, 11, 12 and
                                // 139. Only 140 and unknown keys follow the length, so a triple
                                // whose length differs from these widths leaves every later read
                                // misaligned.
                                switch (stoveHeader_Key) {
                                    case 1:
                                        short power_state = MsgUtils.getShort(data[index++]);
                                        map.putOpt("powerState", power_state);
                                        break;
                                    case 10:
                                    case 13:
                                    case 130:
                                    case 141:
                                        // Keys 10, 13, 130 and 141 are stepped over by one byte
                                        // and nothing is stored.
                                        index++;
                                        break;
                                    case 11:
                                    case 12:
                                    case 139:
                                        // Keys 11, 12 and 139 are stepped over by two bytes and
                                        // nothing is stored.
                                        index += 2;
                                        break;
                                    case 3:
                                        short stove_head_num = MsgUtils.getShort(data[index++]);
                                        map.putOpt("stove_head_num", stove_head_num);
                                        break;
                                    case 4:
                                        short stove_head_type = MsgUtils.getShort(data[index++]);
                                        map.putOpt("stove_head_type", stove_head_type);
                                        break;
                                    case 5:
                                        short stove_gear = MsgUtils.getShort(data[index++]);
                                        map.putOpt("stove_gear", stove_gear);
                                        break;
                                    case 6:
                                        short stove_v_chip = MsgUtils.getShort(data[index++]);
                                        map.putOpt("v_chip", stove_v_chip);
                                        break;
                                    case 7:
                                        short recipe_id = MsgUtils.getShort(data[index++]);
                                        // The map key is spelled repice_id, and readers of map
                                        // must use that spelling; key 135 likewise stores
                                        // repice_id2.
                                        map.putOpt("repice_id", recipe_id);
                                        break;
                                    case 8:
                                        short stove_temperature = MsgUtils.getShort(data[index++]);
                                        map.putOpt("stove_temp", stove_temperature);
                                        break;
                                    case 9:
                                        short stove_time = MsgUtils.getShort(data[index++]);
                                        map.putOpt("stove_time", stove_time);
                                        // only the first byte of this field is read, the next one is skipped
                                        index++;
                                        break;
                                    case 129:
                                        short power_state2 = MsgUtils.getShort(data[index++]);
                                        map.putOpt("powerState2", power_state2);
                                        break;
                                    case 132:
                                        short stove_head_type2 = MsgUtils.getShort(data[index++]);
                                        map.putOpt("stove_head_type2", stove_head_type2);
                                        break;
                                    case 133:
                                        short stove_gear2 = MsgUtils.getShort(data[index++]);
                                        map.putOpt("stove_gear2", stove_gear2);
                                        break;
                                    case 134:
                                        short stove_v_chip2 = MsgUtils.getShort(data[index++]);
                                        map.putOpt("stove_v_chip2", stove_v_chip2);
                                        break;
                                    case 135:
                                        short recipe_id2 = MsgUtils.getShort(data[index++]);
                                        map.putOpt("repice_id2", recipe_id2);
                                        break;
                                    case 136:
                                        short stove_temperature2 = MsgUtils.getShort(data[index++]);
                                        map.putOpt("stove_temp2", stove_temperature2);
                                        break;
                                    case 137:
                                        short stove_time2 = MsgUtils.getShort(data[index++]);
                                        map.putOpt("stove_time2", stove_time2);
                                        // only the first byte of this field is read, the next one is skipped
                                        index++;
                                        break;
                                    case 138:
                                        short stove_right_head_fixed_time_switch = MsgUtils.getShort(data[index++]);
                                        map.putOpt("stove_right_head_fixed_time_switch", stove_right_head_fixed_time_switch);
                                        break;
                                    case 140:
                                        // Copies stoveHeader_Leng value bytes into a new array and
                                        // passes it to ByteUtils.byteToInt2. With length 2 this
                                        // reads data[index] and data[index+1] and leaves index two
                                        // places further on; a length of 0 reads nothing.
                                        byte[] residue_timeStr = new byte[stoveHeader_Leng];
                                        for (int i = 0; i < stoveHeader_Leng; i++) {
                                            short residue_timeStr_temp = MsgUtils.getShort(data[index++]);
                                            residue_timeStr[i] = (byte) residue_timeStr_temp;
                                        }
                                        int stove_right_head_residue_time = ByteUtils.byteToInt2(residue_timeStr);
                                        map.putOpt("stove_right_head_residue_time", stove_right_head_residue_time);
                                        break;
                                    default:
                                        // An unknown key is skipped by its length byte, so a
                                        // length of 3 moves index past three value bytes and the
                                        // following triples stay aligned.
                                        index = index + stoveHeader_Leng;
                                        break;
                                }
                                break;
                            // sterilizer
                            case 34:

                                // Category 34 uses the same layout as 32: the key and length are
                                // stored first, and then the key picks a fixed width or, for keys
                                // 9 to 12, the length byte.
                                short sterilHeader_key = MsgUtils.getShort(data[index++]);
                                map.putOpt("sterilHeader_Key", sterilHeader_key);
                                short sterilHeader_Leng = MsgUtils.getShort(data[index++]);
                                map.putOpt("sterilHeader_Leng", sterilHeader_Leng);
                                switch (sterilHeader_key) {
                                    case 1:
                                        short sterilPowerState = MsgUtils.getShort(data[index++]);
                                        map.putOpt("sterilPowerState", sterilPowerState);
                                        break;
                                    case 2:
                                        short sterilPowerCtrl = MsgUtils.getShort(data[index++]);
                                        map.putOpt("sterilPowerCtrl", sterilPowerCtrl);
                                        break;
                                    case 3:
                                        short sterilWorkStatus = MsgUtils.getShort(data[index++]);
                                        map.putOpt("sterilWorkStatus", sterilWorkStatus);
                                        break;
                                    case 4:
                                        short workCtrl = MsgUtils.getShort(data[index++]);
                                        map.putOpt("workCtrl", workCtrl);
                                        break;
                                    case 5:
                                        short sterilFaultCode = MsgUtils.getShort(data[index++]);
                                        map.putOpt("sterilFaultCode", sterilFaultCode);
                                        break;
                                    case 6:
                                        // Reuses the local declared under case 5, which is in
                                        // scope for the whole switch block; only the map key
                                        // sterilWorkModel tells this value apart.
                                        sterilFaultCode = MsgUtils.getShort(data[index++]);
                                        map.putOpt("sterilWorkModel", sterilFaultCode);
                                        break;
                                    case 7:
                                        short sterilWorkTemp = MsgUtils.getShort(data[index++]);
                                        map.putOpt("sterilWorkTemp", sterilWorkTemp);
                                        break;
                                    case 8:
                                        short sterilCurrentTemp = MsgUtils.getShort(data[index++]);
                                        map.putOpt("sterilCurrentTemp", sterilCurrentTemp);
                                        break;
                                    case 9:
                                        // Keys 9 to 12 each gather sterilHeader_Leng bytes into an
                                        // array and convert it with ByteUtils.byteToInt2. Their
                                        // width therefore follows the frame rather than a fixed
                                        // count, and a length of 0 reads no bytes.
                                        byte[] sterilWorkModelTime = new byte[sterilHeader_Leng];
                                        for (int i = 0; i < sterilHeader_Leng; i++) {
                                            short sterilWorkModelTime_temp = MsgUtils.getShort(data[index++]);
                                            sterilWorkModelTime[i] = (byte) sterilWorkModelTime_temp;
                                        }
                                        int sterilWorkModelTime_int = ByteUtils.byteToInt2(sterilWorkModelTime);
                                        map.putOpt("sterilWorkModelTime", sterilWorkModelTime_int);
                                        break;
                                    case 10:
                                        byte[] sterilWorkRemainderTime = new byte[sterilHeader_Leng];
                                        for (int i = 0; i < sterilHeader_Leng; i++) {
                                            short sterilWorkRemainderTime_temp = MsgUtils.getShort(data[index++]);
                                            sterilWorkRemainderTime[i] = (byte) sterilWorkRemainderTime_temp;
                                        }
                                        int sterilWorkRemainderTime_int = ByteUtils.byteToInt2(sterilWorkRemainderTime);
                                        map.putOpt("sterilWorkRemainderTime", sterilWorkRemainderTime_int);
                                        break;
                                    case 11:
                                        byte[] sterilOrderTime = new byte[sterilHeader_Leng];
                                        for (int i = 0; i < sterilHeader_Leng; i++) {
                                            short sterilOrderTime_temp = MsgUtils.getShort(data[index++]);
                                            sterilOrderTime[i] = (byte) sterilOrderTime_temp;
                                        }
                                        int sterilOrderTime_int = ByteUtils.byteToInt2(sterilOrderTime);
                                        map.putOpt("sterilOrderTime", sterilOrderTime_int);
                                        break;
                                    case 12:
                                        byte[] sterilOrderRemainderTime = new byte[sterilHeader_Leng];
                                        for (int i = 0; i < sterilHeader_Leng; i++) {
                                            short sterilOrderRemainderTime_temp = MsgUtils.getShort(data[index++]);
                                            sterilOrderRemainderTime[i] = (byte) sterilOrderRemainderTime_temp;
                                        }
                                        int sterilOrderRemainderTime_int = ByteUtils.byteToInt2(sterilOrderRemainderTime);
                                        map.putOpt("sterilOrderRemainderTime", sterilOrderRemainderTime_int);
                                        break;
                                    case 13:
                                        short sterilLockStatus = MsgUtils.getShort(data[index++]);
                                        map.putOpt("sterilLockStatus", sterilLockStatus);
                                        break;
                                    case 50:
                                        short sterilSmartWorkSwitch = MsgUtils.getShort(data[index++]);
                                        map.putOpt("sterilSmartWorkSwitch", sterilSmartWorkSwitch);
                                        break;
                                    case 51:
                                        short sterilSmartWorkStatus = MsgUtils.getShort(data[index++]);
                                        map.putOpt("sterilSmartWorkStatus", sterilSmartWorkStatus);
                                        break;
                                    case 52:
                                        short sterilSmartWorkModel = MsgUtils.getShort(data[index++]);
                                        map.putOpt("sterilSmartWorkModel", sterilSmartWorkModel);
                                        break;
                                    // for keys 53 to 55 only the first byte is read, the next one is skipped
                                    case 53:
                                        short sterilCommonOrderSpace = MsgUtils.getShort(data[index++]);
                                        map.putOpt("sterilCommonOrderSpace", sterilCommonOrderSpace);
                                        index++;
                                        break;
                                    case 54:
                                        short sterilCommonOrderRemainderTime = MsgUtils.getShort(data[index++]);
                                        map.putOpt("sterilCommonOrderRemainderTime", sterilCommonOrderRemainderTime);
                                        index++;
                                        break;
                                    case 55:
                                        short sterilCommonOrderWorkTime = MsgUtils.getShort(data[index++]);
                                        map.putOpt("sterilCommonOrderWorkTime", sterilCommonOrderWorkTime);
                                        index++;
                                        break;
                                    default:
                                        // Unknown sterilizer keys advance by the length byte,
                                        // which keeps later triples aligned.
                                        index = index + sterilHeader_Leng;
                                        break;
                                }
                                break;
                            default:
                                // Steps past the key byte. For a triple {5, 2, a, b}, the length 2
                                // is read next and index ends four places after where the triple
                                // began, with nothing stored.
                                index++;
                                short otherHeader_Leng = MsgUtils.getShort(data[index++]);
                                index = index + otherHeader_Leng;
                                break;
                        }
                        ArgumentNumber--;
                    }
                    numberOfCategory--;
                }

            } else if (msgId == 194) {
                // Two fixed bytes. The category code is always stored. The event code is read for
                // every category but stored only when the category is 34. A one-byte array fails
                // on data[1] after categoryCode is already in map.
                short categoryCode = MsgUtils.getShort(data[0]);
                map.putOpt("categoryCode", categoryCode);
                short sterilEventCode = MsgUtils.getShort(data[1]);
                if (categoryCode == 34) {
                    map.putOpt("sterilEventCode", sterilEventCode);
                }
            } else if (msgId == 197) {// 下发升级命令返回结果
                // Reads two fixed bytes, the category code and the fault code, and stores both
                // whatever the category.
                short categoryCode = MsgUtils.getShort(data[0]);
                map.putOpt("categoryCode", categoryCode);
                short faultCode = MsgUtils.getShort(data[1]);
                map.putOpt("faultCode", faultCode);
            }
        } catch (Exception e) {
            // The exception is printed and dropped, and map keeps whatever was put before the
            // failing read.
            e.printStackTrace();
        }
    }

}
