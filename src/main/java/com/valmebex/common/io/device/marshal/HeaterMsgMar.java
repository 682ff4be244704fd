/*
 * Converts device messages between Msg key/value objects and raw payload bytes, choosing the
 * layout by the command code passed as cookId. marshaller appends one command's payload to a
 * caller-supplied ByteBuffer, reading each value from the Msg. unmarshaller walks a received
 * payload with one index cursor and stores each decoded field back into the Msg. Most fields
 * travel as key, length and value bytes, so decoding stays aligned only if each group consumes
 * exactly its bytes before the next one starts. getSrcUser supplies the padded account id that
 * marshaller parses when a user group is requested, and both entry points catch and log every
 * exception, so bad input yields a partial result rather than an error.
 */
package com.valmebex.common.io.device.marshal;

import android.util.Log;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.io.device.msg.MsgUtils;
import com.elsaria.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 热水器
 */
public class HeaterMsgMar {
    private static final String TAG = "IntegratedStoveMsgMar";

    /**
     * Writes the payload for cookId into bb starting at its current position; codes other than
     * 0xC0 and 0xBE write nothing. Nothing is flipped or returned, so the caller owns bb and must
     * size it for the largest group set it requests.
     */
    public static void marshaller(int cookId, Msg msg, ByteBuffer bb) {
        try {
            switch (cookId) {
                case 0xC0: // 参数设置 192
                    int type = msg.optInt("type");
                    // The count is written exactly as the caller gives it; the code does not
                    // derive it from the groups that follow, including the terminal type and user
                    // groups appended later.
                    bb.put((byte) msg.optInt("ArgumentNumber"));
                    // Each type writes a fixed sequence of key, length and value bytes, each
                    // narrowed to its low 8 bits by the cast. For example, type 3 with
                    // workTemperatureKey 5, workTemperatureLength 1 and workTemperature 50 writes
                    // 5, 1, 50 after the count byte. Any type outside 1 to 9 writes no groups
                    // here.
                    switch (type) {
                        case 1:
                            bb.put((byte) msg.optInt("powerCtrlKey"));
                            bb.put((byte) msg.optInt("powerCtrlLength"));
                            bb.put((byte) msg.optInt("powerCtrl"));
                            break;
                        case 2:
                            bb.put((byte) msg.optInt("powerCtrlKey"));
                            bb.put((byte) msg.optInt("powerCtrlLength"));
                            bb.put((byte) msg.optInt("powerCtrl"));
                            bb.put((byte) msg.optInt("heaterWorkModeKey"));
                            bb.put((byte) msg.optInt("heaterWorkModeLength"));
                            bb.put((byte) msg.optInt("heaterWorkMode"));
                            break;
                        case 3:
                            bb.put((byte) msg.optInt("workTemperatureKey"));
                            bb.put((byte) msg.optInt("workTemperatureLength"));
                            bb.put((byte) msg.optInt("workTemperature"));
                            break;
                        case 4:
                            bb.put((byte) msg.optInt("powerCtrlKey"));
                            bb.put((byte) msg.optInt("powerCtrlLength"));
                            bb.put((byte) msg.optInt("powerCtrl"));
                            bb.put((byte) msg.optInt("heaterWorkModeKey"));
                            bb.put((byte) msg.optInt("heaterWorkModeLength"));
                            bb.put((byte) msg.optInt("heaterWorkMode"));
                            bb.put((byte) msg.optInt("workTemperatureKey"));
                            bb.put((byte) msg.optInt("workTemperatureLength"));
                            bb.put((byte) msg.optInt("workTemperature"));
                            // The water amount group is optional for type 4 and present only when
                            // its key is set. Its value goes through ByteUtils.toLH instead of a
                            // one-byte cast, so the bytes written come from that helper, not from
                            // setWaterAmountLength.
                            if (msg.has("setWaterAmountKey")) {
                                bb.put((byte) msg.optInt("setWaterAmountKey"));
                                bb.put((byte) msg.optInt("setWaterAmountLength"));
                                int setWaterAmount = msg.optInt("setWaterAmount");
                                bb.put(ByteUtils.toLH(setWaterAmount)); // 小端
                            }
                            break;
                        case 5:
                            bb.put((byte) msg.optInt("increaseFunSwitchKey"));
                            bb.put((byte) msg.optInt("increaseFunSwitchLength"));
                            bb.put((byte) msg.optInt("increaseFunSwitch"));
                            break;
                        case 6:
                            bb.put((byte) msg.optInt("workTemperatureKey"));
                            bb.put((byte) msg.optInt("workTemperatureLength"));
                            bb.put((byte) msg.optInt("workTemperature"));
                            // Unlike type 4, type 6 always writes the water amount group, whether
                            // or not its key is present.
                            bb.put((byte) msg.optInt("setWaterAmountKey"));
                            bb.put((byte) msg.optInt("setWaterAmountLength"));
                            bb.put(ByteUtils.toLH(msg.optInt("setWaterAmount"))); // 小端
                            break;
                        case 7:
                            bb.put((byte) msg.optInt("powerCtrlKey"));
                            bb.put((byte) msg.optInt("powerCtrlLength"));
                            bb.put((byte) msg.optInt("powerCtrl"));
                            bb.put((byte) msg.optInt("zeroColdWaterModeKey"));
                            bb.put((byte) msg.optInt("zeroColdWaterModeLength"));
                            bb.put((byte) msg.optInt("zeroColdWaterMode"));
                            // Type 7 adds a third group after the power and mode groups; it is the
                            // only type that sends zeroColdWaterModeSetMin.
                            bb.put((byte) msg.optInt("zeroColdWaterModeSetMinKey"));
                            bb.put((byte) msg.optInt("zeroColdWaterModeSetMinLength"));
                            bb.put((byte) msg.optInt("zeroColdWaterModeSetMin"));
                            break;
                        case 8:
                            bb.put((byte) msg.optInt("powerCtrlKey"));
                            bb.put((byte) msg.optInt("powerCtrlLength"));
                            bb.put((byte) msg.optInt("powerCtrl"));
                            bb.put((byte) msg.optInt("zeroColdWaterModeKey"));
                            bb.put((byte) msg.optInt("zeroColdWaterModeLength"));
                            bb.put((byte) msg.optInt("zeroColdWaterMode"));
                            // The format and valid groups are all-or-nothing. Only the presence of
                            // the format key is checked, and the valid key, length and bytes are
                            // written on the same condition.
                            if (msg.has("zeroColdWaterModeFormatKey")) {
                                bb.put((byte) msg.optInt("zeroColdWaterModeFormatKey"));
                                bb.put((byte) msg.optInt("zeroColdWaterModeFormatLength"));
                                bb.put((byte) msg.optInt("zeroColdWaterModeFormat"));
                                bb.put((byte) msg.optInt("zeroColdWaterModeValidKey"));
                                bb.put((byte) msg.optInt("zeroColdWaterModeValidLength"));
                                // The value is read as text and compared with the literal "null".
                                // Any other text is parsed by Gson as a JSON number array, so
                                // "[1,0,3]" writes the bytes 1, 0, 3. The number of bytes written
                                // follows the array length, not zeroColdWaterModeValidLength.
                                String str = msg.getString("zeroColdWaterModeValid");
                                if (!"null".equals(str)) {
                                    byte[] validBytes = new Gson().fromJson(str, byte[].class);
                                    for (int i = 0; i < validBytes.length; i++) {
                                        bb.put(validBytes[i]);
                                    }
                                } else {
                                    // 无有效数据时填充21个0
                                    for (int i = 0; i < 21; i++) {
                                        bb.put((byte) 0x0);
                                    }
                                }
                            }
                            break;
                        case 9:
                            bb.put((byte) msg.optInt("powerCtrlKey"));
                            bb.put((byte) msg.optInt("powerCtrlLength"));
                            bb.put((byte) msg.optInt("powerCtrl"));
                            bb.put((byte) msg.optInt("zeroColdWaterModeKey"));
                            bb.put((byte) msg.optInt("zeroColdWaterModeLength"));
                            bb.put((byte) msg.optInt("zeroColdWaterMode"));
                            if (msg.has("zeroColdWaterModeFormatKey")) {
                                bb.put((byte) msg.optInt("zeroColdWaterModeFormatKey"));
                                bb.put((byte) msg.optInt("zeroColdWaterModeFormatLength"));
                                bb.put((byte) msg.optInt("zeroColdWaterModeFormat"));
                                // Type 9 matches type 8 but inserts a segments group between the
                                // format and valid groups.
                                bb.put((byte) msg.optInt("zeroColdWaterModesegmentsKey"));
                                bb.put((byte) msg.optInt("zeroColdWaterModesegmentsLength"));
                                bb.put((byte) msg.optInt("zeroColdWaterModesegments"));
                                bb.put((byte) msg.optInt("zeroColdWaterModeValidKey"));
                                bb.put((byte) msg.optInt("zeroColdWaterModeValidLength"));
                                String str = msg.getString("zeroColdWaterModeValid");
                                if (!"null".equals(str)) {
                                    byte[] validBytes = new Gson().fromJson(str, byte[].class);
                                    for (int i = 0; i < validBytes.length; i++) {
                                        bb.put(validBytes[i]);
                                    }
                                }
                            }
                            break;
                    }
                    /*设置terminalType*/
                    if (msg.has("heaterTerminalTypeKey")) {
                        bb.put((byte) msg.optInt("heaterTerminalTypeKey"));
                        bb.put((byte) msg.optInt("heaterTerminalTypeLength"));
                        bb.put((byte) msg.optInt("heaterTerminalType"));
                    }
                    // Only the presence of UserId is checked; its value is never read. The id
                    // comes from getSrcUser, sent under key 0xff with a declared length of 8.
                    if (msg.has("UserId")) {
                        bb.put((byte) 0xff);
                        bb.put((byte) 8);
                        // trim strips every character at or below U+0020, which removes the '\0'
                        // padding added by getSrcUser before parseLong sees the text. For example,
                        // "12345" padded to ten characters trims back to "12345" and parses to
                        // 12345. Text that is not a decimal number throws, and the catch below
                        // ends the payload without the id bytes.
                        bb.put(ByteUtils.getBytes(Long.parseLong(getSrcUser().trim()), ByteOrder.LITTLE_ENDIAN));
                    }
                    break;
                case 0xBE: // 190
                    // Command 0xBE carries a single zero byte as its whole payload.
                    bb.put((byte) 0);
                    break;
            }
        } catch (Exception e) {
            // A full buffer, a parse failure or any other exception stops writing at that point.
            // Bytes already put stay in bb with its position advanced, so the caller receives a
            // truncated payload and no error.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Reads payload from offset 0 with index as the shared cursor, so every case must advance
     * index by exactly the bytes it owns. Reading past the end throws, the catch logs it, and
     * fields already stored stay in msg.
     */
    public static void unmarshaller(int cookId, Msg msg, byte[] payload) {
        try {
            int index = 0;
            switch (cookId) {
                // Layout: category count, then for each category a code byte, an argument count
                // and that many header groups.
                case 0x85: // 事件上报 133
                    short categoryCount = MsgUtils.getShort(payload[index++]);
                    msg.putOpt("numberOfCategory", categoryCount);
                    // Every pass writes the same keys, such as categoryCode and ArgumentNumber, so
                    // a multi-category report leaves only what the last pass wrote under each key.
                    while (categoryCount > 0) {
                        categoryCount--;
                        short categoryCode = MsgUtils.getShort(payload[index++]);
                        msg.putOpt("categoryCode", categoryCode);
                        short argumentCount = MsgUtils.getShort(payload[index++]);
                        msg.putOpt("ArgumentNumber", argumentCount);
                        while (argumentCount > 0) {
                            argumentCount--;
                            // For categories 0x41 to 0x45, each argument reads a key and a length,
                            // then two event bytes only when the key is 0x31 and the length is
                            // positive; otherwise just the two header bytes are consumed. Any
                            // other category code consumes no bytes, so the next category starts
                            // right after this argument count.
                            switch (categoryCode) {
                                case 0x41: {
                                    short headerKey = MsgUtils.getShort(payload[index++]);
                                    msg.putOpt("header_Key", headerKey);
                                    short headerLeng = MsgUtils.getShort(payload[index++]);
                                    msg.putOpt("header_Leng", headerLeng);
                                    if (headerKey == 0x31 && headerLeng > 0) {
                                        msg.putOpt("fanEventCode", MsgUtils.getShort(payload[index++]));
                                        msg.putOpt("fanEventArg", MsgUtils.getShort(payload[index++]));
                                    }
                                    break;
                                }
                                case 0x42: {
                                    short headerKey = MsgUtils.getShort(payload[index++]);
                                    msg.putOpt("stoveHeader_Key", headerKey);
                                    short headerLeng = MsgUtils.getShort(payload[index++]);
                                    msg.putOpt("stoveHeader_Leng", headerLeng);
                                    // For this category the key check comes first, and the code
                                    // and argument are read only when the key is 0x31 and the
                                    // length is positive.
                                    if (headerKey != 0x31 || headerLeng <= 0) {
                                        break;
                                    }
                                    short stoveEventCode = MsgUtils.getShort(payload[index++]);
                                    // Logs the decoded event code and argument for this category
                                    // before they are stored.
                                    Log.e("eventReport", "stoveEventCode: " + stoveEventCode);
                                    short stoveEventArg = MsgUtils.getShort(payload[index++]);
                                    Log.e("eventReport", "stoveEventArg: " + stoveEventArg);
                                    if (headerLeng > 0) {
                                        msg.putOpt("stoveEventCode", stoveEventCode);
                                        msg.putOpt("stoveEventArg", stoveEventArg);
                                    }
                                    break;
                                }
                                case 0x43: {
                                    short headerKey = MsgUtils.getShort(payload[index++]);
                                    msg.putOpt("sterilHeader_Key", headerKey);
                                    short headerLeng = MsgUtils.getShort(payload[index++]);
                                    msg.putOpt("sterilHeader_Leng", headerLeng);
                                    if (headerKey == 0x31 && headerLeng > 0) {
                                        msg.putOpt("sterilEventCode", MsgUtils.getShort(payload[index++]));
                                        msg.putOpt("sterilEventArg", MsgUtils.getShort(payload[index++]));
                                    }
                                    break;
                                }
                                case 0x44: {
                                    short headerKey = MsgUtils.getShort(payload[index++]);
                                    msg.putOpt("steamHeader_Key", headerKey);
                                    short headerLeng = MsgUtils.getShort(payload[index++]);
                                    msg.putOpt("steamHeader_Leng", headerLeng);
                                    if (headerKey == 0x31 && headerLeng > 0) {
                                        msg.putOpt("steamEventCode", MsgUtils.getShort(payload[index++]));
                                        msg.putOpt("steamEventArg", MsgUtils.getShort(payload[index++]));
                                    }
                                    break;
                                }
                                case 0x45: {
                                    short headerKey = MsgUtils.getShort(payload[index++]);
                                    msg.putOpt("steamOvenHeader_Key", headerKey);
                                    short headerLeng = MsgUtils.getShort(payload[index++]);
                                    msg.putOpt("steamOvenHeader_Leng", headerLeng);
                                    if (headerKey == 0x31 && headerLeng > 0) {
                                        msg.putOpt("steamOvenEventCode", MsgUtils.getShort(payload[index++]));
                                        msg.putOpt("steamOvenEventArg", MsgUtils.getShort(payload[index++]));
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                case 0x99: // 查询反馈 153
                    // Layout: category code, argument count, then header groups that are decoded
                    // only for category 0x45. The values are held in ints and cast back to short
                    // when stored.
                    int categoryCode = MsgUtils.getShort(payload[index++]);
                    msg.putOpt("categoryCode", (short) categoryCode);
                    int argumentCount = MsgUtils.getShort(payload[index++]);
                    msg.putOpt("ArgumentNumber", (short) argumentCount);
                    while (argumentCount > 0) {
                        // For any category other than 0x45 the loop counts down without reading,
                        // so index stays where the count left it.
                        if (categoryCode == 0x45) {
                            short header_Key = MsgUtils.getShort(payload[index++]);
                            msg.putOpt("steamOvenHeader_Key", header_Key);
                            short header_Leng = MsgUtils.getShort(payload[index++]);
                            msg.putOpt("steamOvenHeader_Leng", header_Leng);
                            if (header_Key == 0x31 && header_Leng > 0) {
                                short fanSteamOvenLinkage = MsgUtils.getShort(payload[index++]);
                                msg.putOpt("fanSteamOvenLinkage", fanSteamOvenLinkage);
                                short fanSteamOvenDelayShutdownSwitch = MsgUtils.getShort(payload[index++]);
                                msg.putOpt("fanSteamOvenDelayShutdownSwitch", fanSteamOvenDelayShutdownSwitch);
                            }
                        }
                        argumentCount--;
                    }
                    break;
                case 0xC5: //关键状态报警上报 197
                    // Command 0xC5 carries a single fault byte at offset 0.
                    short faultCode = MsgUtils.getShort(payload[index++]);
                    msg.putOpt("faultCode", faultCode);
                    break;
                case 0xBF: // 信息主动上报 191
                    // Builds a log line of the signed byte values, so a payload of 2 and 0xE8 logs
                    // as "2 -24 ".
                    String b = "";
                    for (byte d : payload) {
                        b = b + d + " ";
                    }
                    Log.e("接收", b);
                    // The first byte is the group count, followed by key, length and value groups.
                    // For example, 2, 0x04, 1, 45, 0x20, 3, a, b, c stores currentTemperature 45,
                    // then skips the unknown key's three bytes, leaving index at 9.
                    short argument = MsgUtils.getShort(payload[index++]);
                    msg.putOpt("ArgumentNumber", argument);
                    while (argument > 0) {
                        argument--;
                        short Key = MsgUtils.getShort(payload[index++]);
                        short Leng = MsgUtils.getShort(payload[index++]);
                        // Most known keys read a single value byte and ignore Leng, so they stay
                        // aligned only when the device sends a length of 1 for them.
                        switch (Key) {
                            // 热水器状态
                            case 0x01:
                                short sysState = MsgUtils.getShort(payload[index++]);
                                msg.putOpt("sysState", sysState);
                                break;
                            case 0x02:
                                short powerCtrl = MsgUtils.getShort(payload[index++]); // 开关机指令
                                msg.putOpt("powerCtrl", powerCtrl);
                                break;
                            case 0x03:
                                short heaterWorkMode = MsgUtils.getShort(payload[index++]); // 热水器工作模式
                                msg.putOpt("heaterWorkMode", heaterWorkMode);
                                break;
                            case 0x04:
                                short currentTemperature = MsgUtils.getShort(payload[index++]); // 显示当前温度
                                msg.putOpt("currentTemperature", currentTemperature);
                                break;
                            case 0x05:
                                short workTemperature = MsgUtils.getShort(payload[index++]); // 工作温度
                                msg.putOpt("workTemperature", workTemperature);
                                break;
                            case 0x06:
                                // Reads Leng bytes in payload order and converts them with
                                // ByteUtils.byteToInt2; this is the only key whose value width
                                // follows Leng.
                                byte[] setWaterAmount = new byte[Leng];
                                for (int i = 0; i < Leng; i++) {
                                    setWaterAmount[i] = (byte) MsgUtils.getShort(payload[index++]); // 小端
                                }
                                msg.putOpt("setWaterAmount", ByteUtils.byteToInt2(setWaterAmount));
                                break;
                            case 0x07:
                                short thisFaucetWaterCoastAmount =
                                        MsgUtils.getShort(payload[index++]); // 出水量
                                msg.putOpt("thisFaucetWaterCoastAmount", thisFaucetWaterCoastAmount);
                                break;
                            case 0x08:
                                short thisFaucetWaterFlowing = MsgUtils.getShort(payload[index++]); // 进水流量
                                msg.putOpt("thisFaucetWaterFlowing", thisFaucetWaterFlowing);
                                break;
                            case 0x09:
                                short thisFaucetWaterTime = MsgUtils.getShort(payload[index++]);
                                msg.putOpt("thisFaucetWaterTime", thisFaucetWaterTime);
                                break;
                            case 0x0A:
                                short zeroColdWaterMode = MsgUtils.getShort(payload[index++]);
                                msg.putOpt("zeroColdWaterMode", zeroColdWaterMode);
                                break;
                            case 0x0B:
                                short zeroColdWaterModeSetMin = MsgUtils.getShort(payload[index++]);
                                msg.putOpt("zeroColdWaterModeSetMin", zeroColdWaterModeSetMin);
                                break;
                            case 0x0C:
                                // Peeks at the first value byte without advancing, then moves past
                                // the whole field by Leng. Only that first byte is stored.
                                short zeroColdWaterModeWorkTime = MsgUtils.getShort(payload[index]);
                                msg.putOpt("zeroColdWaterModeWorkTime", zeroColdWaterModeWorkTime);
                                index += Leng; // 跳过整个字段
                                break;
                            case 0x0D:
                                short increaseFunSwitch = MsgUtils.getShort(payload[index++]); // 升温功能状态
                                msg.putOpt("increaseFunSwitch", increaseFunSwitch);
                                break;
                            case 0x0E:
                                // Like 0x0C, only the first byte is kept and the full Leng is
                                // skipped.
                                short increaseFunTime = MsgUtils.getShort(payload[index]); // 升温所需时间
                                msg.putOpt("increaseFunTime", increaseFunTime);
                                index += Leng; // 跳过整个字段
                                break;
                            case 0x0F:
                                short faultCode1 = MsgUtils.getShort(payload[index++]); // 故障码
                                msg.putOpt("faultCode", faultCode1);
                                break;
                            case 0x10:
                                short cloudsRuleWorkTemp = MsgUtils.getShort(payload[index++]); // 云端规划工作温度
                                msg.putOpt("cloudsRuleWorkTemp", cloudsRuleWorkTemp);
                                break;
                            case 0x11:
                                short inletWaterTemp = MsgUtils.getShort(payload[index++]);
                                msg.putOpt("inletWaterTemp", inletWaterTemp);
                                break;
                            case 0x52:
                                short zeroColdWaterType = MsgUtils.getShort(payload[index++]);
                                msg.putOpt("zeroColdWaterType", zeroColdWaterType);
                                break;
                            case 0x58:
                                short userAuthStatus = MsgUtils.getShort(payload[index++]);
                                msg.putOpt("userAuthStatus", userAuthStatus);
                                break;
                            default:
                                // Unknown keys are skipped by their declared length, which keeps
                                // the cursor on the next group so later keys still decode.
                                index += Leng;
                                break;
                        }

                    }

                    break;

                case 0xC2: // 参数设置 194
                    // Layout: event code, argument count, then key, length and value groups.
                    short evenCode = MsgUtils.getShort(payload[index++]); // 事件码
                    msg.putOpt("evenCode", evenCode);
                    short ArgumentNumber = MsgUtils.getShort(payload[index++]);
                    msg.putOpt("ArgumentNumber", ArgumentNumber);
                    while (ArgumentNumber > 0) {
                        ArgumentNumber--;
                        short key = MsgUtils.getShort(payload[index++]);
                        short length = MsgUtils.getShort(payload[index++]);
                        // Only key 0x0A is decoded, as one byte; every other key is skipped by its
                        // declared length.
                        switch (key) {
                            case 0x0A:
                                short zeroColdWaterMode = MsgUtils.getShort(payload[index++]);
                                msg.putOpt("zeroColdWaterMode", zeroColdWaterMode);
                                break;
                            default:
                                index += length;
                                break;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

    }

    /**
     * Returns the current account id as decimal text, right-padded with '\0' to at least ten
     * characters. marshaller trims the padding before parsing it as a number.
     */
    public static String getSrcUser() {
        String userid = String.valueOf(Plat.accountService.getCurrentUserId());
        // padEnd only adds characters, so an id of ten or more digits comes back unchanged;
        // "12345" gains five '\0' characters.
        userid = Strings.padEnd(userid, 10, '\0'); // 左对齐
        return userid;
    }
}
