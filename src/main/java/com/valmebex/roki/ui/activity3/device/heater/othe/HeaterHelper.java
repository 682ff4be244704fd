/*
 * Converts heater settings between the app's string keys and icons, Chinese labels and device
 * encodings, with no shared state since every member is static. Reservation payloads flow from
 * per-day lists into one ZeroColdSegmentsBean per reservation, then through mergeSegments, which
 * joins segments with equal start and end times into one bean listing several days. The merged
 * beans are then returned as they are, packed into 5 bytes each, or turned into beans carrying a
 * weekday bitmask string. getHeaterOrderModeData instead routes three model families to a 21-byte
 * hourly bitmap that skips merging.
 */
package com.valmebex.roki.ui.activity3.device.heater.othe;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.common.primitives.Bytes;
import com.elsaria.plat.io.cloud.Reponses;
import com.valmebex.common.ValmebexApp;
import com.valmebex.common.iot.ReservationZeroColdWaterListBean;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.heater.bean.ZeroColdSegmentsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class HeaterHelper {
    public static final int HeaterEvenCode_HeartFinsh = 6;
    public static final int HeaterEvenCode_HeartUpdate = 8;
    public static final int HeaterEvenCode_WaterLimit = 9;

    /**
     * Resolves the icon id through getImageSelect against the application context; an unknown key
     * still yields a drawable, the default one.
     */
    public static Drawable getResIdSelect(String fun_CookBook) {
        return ContextCompat.getDrawable(ValmebexApp.getInstance(), getImageSelect(fun_CookBook));
    }

    public static Drawable getResIdUnSelect(String fun_CookBook) {
        return ContextCompat.getDrawable(ValmebexApp.getInstance(), getImageUnSelect(fun_CookBook));
    }

    /**
     * Keys are the mode codes produced by getHeaterModeCode, weekday digits "1" to "7" and
     * function keys; a null key throws NullPointerException from the string switch, and unlisted
     * keys such as "cookbookFnc5" or "fun_customModel" fall to the default icon.
     */
    public static int getImageSelect(String fun_CookBook) {
        switch (fun_CookBook) {
            //智能温
            case "cookbookFnc0":
                return R.mipmap.icon_heater_intellect_on;
            //带娃
            case "cookbookFnc2":
                return R.mipmap.icon_heater_baby_on;
            //厨房
            case "cookbookFnc1":
                return R.mipmap.icon_heater_kitchen_on;
            //适老
            case "cookbookFnc3":
                return R.mipmap.icon_heater_aged_on;
            //沐浴
            case "cookbookFnc4":
                return R.mipmap.icon_heater_bath_on;
            //星期1
            case "1":
                return R.mipmap.icon_heater_date_1_on;
            //星期2
            case "2":
                return R.mipmap.icon_heater_date_2_on;
            //星期3
            case "3":
                return R.mipmap.icon_heater_date_3_on;
            //星期4
            case "4":
                return R.mipmap.icon_heater_date_4_on;
            //星期5
            case "5":
                return R.mipmap.icon_heater_date_5_on;
            //星期6
            case "6":
                return R.mipmap.icon_heater_date_6_on;
            //星期7
            case "7":
                return R.mipmap.icon_heater_date_7_on;
            // 预约
            case "func_appoint":
                return R.mipmap.icon_heater_order_on;
            // 即热
            case "func_instant":
                return R.mipmap.icon_heater_instant_on;
            default:
                return R.mipmap.icon_ster_xd_on;


        }
    }

    /**
     * Covers every key of getImageSelect plus several function keys that have only an unselected
     * icon, so the two switches must be edited together when a key is added to both.
     */
    public static int getImageUnSelect(String fun_CookBook) {
        switch (fun_CookBook) {
            //智能温
            case "cookbookFnc0":
                return R.mipmap.icon_heater_intellect;
            //带娃
            case "cookbookFnc2":
                return R.mipmap.icon_heater_baby;
            //厨房
            case "cookbookFnc1":
                return R.mipmap.icon_heater_kitchen;
            //适老
            case "cookbookFnc3":
                return R.mipmap.icon_heater_aged;
            //沐浴
            case "cookbookFnc4":
                return R.mipmap.icon_heater_bath;
            //自定义
            case "fun_customModel":
                return R.mipmap.icon_heater_zdy;
            //星期1
            case "1":
                return R.mipmap.icon_heater_date_1;
            //星期2
            case "2":
                return R.mipmap.icon_heater_date_2;
            //星期3
            case "3":
                return R.mipmap.icon_heater_date_3;
            //星期4
            case "4":
                return R.mipmap.icon_heater_date_4;
            //星期5
            case "5":
                return R.mipmap.icon_heater_date_5;
            //星期6
            case "6":
                return R.mipmap.icon_heater_date_6;
            //星期7
            case "7":
                return R.mipmap.icon_heater_date_7;
            //加压洗
            case "fun_pressurize":
                return R.mipmap.icon_heater_pressurize;
            // 设定温度
            case "fun_setTemp":
                // Shares the bath icon with "cookbookFnc4".
                return R.mipmap.icon_heater_bath;
                //零冷水
            case "fun_zeroWaterSet":
                return R.mipmap.icon_heater_zero;
            // 预约
            case "func_appoint":
                return R.mipmap.icon_heater_order;
                // 即热
            case "func_instant":
                return R.mipmap.icon_heater_instant;
            case "func_zyms":
                return R.mipmap.icon_heater_zyms;
                //用水统计
            case "fun_waterStatistics":
                return R.mipmap.icon_dish_jstj;
            default:
                return R.mipmap.icon_ster_xd;

        }
    }


    /**
     * Splits a comma list of weekday digits, sorts it and joins Chinese labels that each end in
     * three spaces; for example "7,1,3" sorts to ["1","3","7"] and gives "周一   周三   周日   ".
     */
    public static String getZeroColdOrderDay(String days) {
        String[] days_6_sort = days.split(",");
        // Plain string order is enough because every valid token is a single digit, which also
        // puts "7", Sunday, last.
        Arrays.sort(days_6_sort, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        String str = "";
        //根据days_6_sort中的元素拼接星期文字
        for (int i = 0; i < days_6_sort.length; i++) {

            String s = days_6_sort[i];
            switch (s) {
                case "1":
                    s = "周一   ";
                    break;
                case "2":
                    s = "周二   ";
                    break;
                case "3":
                    s = "周三   ";
                    break;
                case "4":
                    s = "周四   ";
                    break;
                case "5":
                    s = "周五   ";
                    break;
                case "6":
                    s = "周六   ";
                    break;
                case "7":
                    s = "周日   ";
                    break;
                default:
                    // Unknown or empty tokens, including the one produced by an empty input, add
                    // nothing to the result.
                    s = "";
                    break;
            }

            str += s;

        }

        return str;
    }

    /**
     * 设备当前的工作模式下，不支持该功能点时返回提示文字，否则返回 null
     */
    public static String isHeaterModeCanUse(AbsHeater heater, int functionPoint, int key) {
        // Rules are checked in order and the first match wins, so with workMode 0,
        // zeroColdWaterMode 2 and functionPoint 10 the smart-temperature message is returned, not
        // a zero-cold one.
        String str = null;
        //智感温模式下，不支持功能点10
        if (heater.workMode == 0 && functionPoint == 10) {
            str = "智感温模式暂不支持该功能";
        }
        //当前模式下，零冷水即热不支持的功能 设置功能点
        else if (heater.zeroColdWaterMode == 1 && functionPoint == 0) {
            str = "零冷水即热不支持该模式";
        } else if (heater.zeroColdWaterMode == 2 && functionPoint == 0) {
            str = "零冷水预约不支持该模式";
        }
        //当前模式下，零冷水预约定义模式 暂不支持的功能
        else if (heater.zeroColdWaterMode == 2 && functionPoint >= 50) {
            str = "零冷水预约暂不支持自定义式";
        }
        //自定义模式下不支持的功能点
        else if (heater.workMode >= 50 && functionPoint == 10 && key == 2) {
            str = "自定义模式下不支持该功能";
        }
        return str;

    }

    /**
     * 判断是否有预约数据
     *
     */
    public static boolean hasHeaterOrderModeData(List<Reponses.HeaterOrderModeBean.PayloadDTO> payload) {
        // Returns true as soon as one day has a non-empty reservationList, false for a null or
        // empty payload; a day whose reservationList is null throws NullPointerException.
        boolean hasData = false;
        if (payload == null)
            return hasData;
        for (Reponses.HeaterOrderModeBean.PayloadDTO payloadDTO : payload) {
            if (!payloadDTO.reservationList.isEmpty()) {
                hasData = true;
                break;
            }
        }
        return hasData;
    }

    /**
     * 获取预约的数据 并且格式化
     *
     */
    public static byte[] getHeaterOrderModeData(List<Reponses.HeaterOrderModeBean.PayloadDTO> payload, String machineType) {
        //针对hd1i1 需要处理不同的数据
        if (machineType.contains("HD1i1") || machineType.contains("HD8i7") || machineType.contains("HD5J6")) {
            // These model families take the hourly bitmap of getHD1i1SendData; a null machineType
            // throws NullPointerException in the test above.
            return getHD1i1SendData(payload);
        }
        // Every other model gets the merged 5-bytes-per-segment packet.
        return getZeroColdSegmentList(payload);
    }

    /**
     * 获取私有云设备的信息
     *
     */
    public static List<ReservationZeroColdWaterListBean> getIotHeaterOrderModeData(List<Reponses.HeaterOrderModeBean.PayloadDTO> payload, AbsHeater heater) {
        // Returns null for zeroColdWaterType 1, so callers must check for null before using the
        // list.
        if (heater.zeroColdWaterType == 1) {
            return null;
        }
        return getIotZeroColdSegmentList(payload);

    }

    /**
     * Builds 24 hour flags per day: hour h is set when start hour <= h < end hour, and minutes are
     * dropped, so "06:30"-"08:00" sets hours 6 and 7. An end hour not above the start sets
     * nothing, and an hour above 24 throws IndexOutOfBoundsException.
     */
    private static byte[] getHD1i1SendData(List<Reponses.HeaterOrderModeBean.PayloadDTO> payload) {
        //24个字节先置0，后续看情况设置成1
        List<Byte> timeByteList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            timeByteList.add((byte) 0);
        }
        List<Byte> byteList = new ArrayList<>();
        List<Byte> itemList = new ArrayList<>();
        for (Reponses.HeaterOrderModeBean.PayloadDTO c : payload) {
            // itemList is reused for every day, so it is reset to 24 zeros here; addAll below
            // copies its elements into byteList, so the reuse does not change earlier days.
            itemList.clear();
            itemList.addAll(timeByteList);
            if (!c.reservationList.isEmpty()) {
                for (Reponses.HeaterOrderModeBean.PayloadDTO.ReservationListDTO data : c.reservationList) {
                    int startTime = Integer.parseInt(data.startTime.split(":")[0]);
                    int endTime = Integer.parseInt(data.endTime.split(":")[0]);
                    for (int i = startTime; i < endTime; i++) {
                        itemList.set(i, (byte) 1);
                    }
                }
            }
            //获取当前数据  看是第几天
            if (c.daysOfWeek == 7) {
                // Day 7 is inserted at the front, so Sunday's 24 flags come first and the other
                // days follow in payload order.
                byteList.addAll(0, itemList);
            } else
                byteList.addAll(itemList);
        }
        //每8个值前后调换后合成一个byte
        byte[] itemArr = Bytes.toArray(byteList);
        // 7 days of 24 bits fill 21 bytes; a payload with fewer days leaves trailing zero bytes,
        // and one with more than 7 days makes start / 8 exceed 20 and throws
        // ArrayIndexOutOfBoundsException.
        byte[] byteArray = new byte[21]; //7天，每天3个byte，一共21个byte
        int start = 0;
        while (start < itemArr.length) {
            // itemArr has a length that is a multiple of 24, so every chunk holds 8 real flags.
            byte[] itemByte = Arrays.copyOfRange(itemArr, start, start + 8);
            //转换数据
            for (int j = 0; j < itemByte.length / 2; j++) {
                //前后转换
                byte temp = itemByte[j];
                // Reversing before the high-bit-first packing puts the earliest hour of a chunk in
                // the lowest bit: hours 0-7 with only hour 0 set pack to 0x01, and with only hour
                // 7 set to 0x80.
                itemByte[j] = itemByte[itemByte.length - j - 1];
                itemByte[itemByte.length - j - 1] = temp;
            }
            byteArray[start / 8] = getBinaryToHex(itemByte);
            start = start + 8;
        }
        return byteArray;
    }

    // 8个0/1值按高位在前合成一个byte
    private static byte getBinaryToHex(byte[] itemByte) {
        byte res = 0;
        for (int i = 0; i < 8; i++) {
            // Each 0/1 value is ORed into bit 7 - i, so [1,0,0,0,0,0,0,1] becomes 0x81, which is
            // (byte) -127.
            res = (byte) (res | (itemByte[i] << (7 - i)));
        }

        return res;

    }

    /**
     * Flattens every reservation of every day into a single-day segment, merges equal time ranges
     * and packs them through ListToByte.
     */
    public static byte[] getZeroColdSegmentList(List<Reponses.HeaterOrderModeBean.PayloadDTO> payload) {
        List<ZeroColdSegmentsBean> zeroColdList = new ArrayList<>();
        for (Reponses.HeaterOrderModeBean.PayloadDTO c : payload) {
            for (Reponses.HeaterOrderModeBean.PayloadDTO.ReservationListDTO data : c.reservationList) {
                zeroColdList.add(new ZeroColdSegmentsBean(c.daysOfWeek + "", data.startTime, data.endTime));
            }
        }
        return ListToByte(mergeSegments(zeroColdList));
    }


    /**
     * 获取零冷水上报设置数据
     *
     */
    public static List<ReservationZeroColdWaterListBean> getIotZeroColdSegmentList(List<Reponses.HeaterOrderModeBean.PayloadDTO> payload) {
        // Flattens and merges like getZeroColdSegmentList, then sends each merged segment as hour
        // and minute strings taken as written plus a weekday bitmask built with workCode.
        List<ZeroColdSegmentsBean> zeroColdList = new ArrayList<>();
        for (Reponses.HeaterOrderModeBean.PayloadDTO c : payload) {
            for (Reponses.HeaterOrderModeBean.PayloadDTO.ReservationListDTO data : c.reservationList) {
                zeroColdList.add(new ZeroColdSegmentsBean(c.daysOfWeek + "", data.startTime, data.endTime));
            }
        }
        List<ZeroColdSegmentsBean> dataList = mergeSegments(zeroColdList);
        List<ReservationZeroColdWaterListBean> pushList = new ArrayList<>();
        for (ZeroColdSegmentsBean data : dataList) {
            // Times must contain ':'; a value without one throws ArrayIndexOutOfBoundsException at
            // index 1.
            String setStartHour = data.startTime.split(":")[0];
            String setStartMinute = data.startTime.split(":")[1];
            String setEndHour = data.endTime.split(":")[0];
            String setEndMinute = data.endTime.split(":")[1];
            if (!TextUtils.isEmpty(data.daysOfWeek)) {
            }
            String binaryStr = "";
            String[] weekdayArr = data.daysOfWeek.split(",");
            int daysOfWeek = 0x00;
            for (String weekdayStr : weekdayArr) {
                if (TextUtils.isEmpty(weekdayStr))
                    continue;
                try {
                    int weekday = Integer.parseInt(weekdayStr.trim());
                    // Masks are summed, not ORed; mergeSegments never stores a day twice in one
                    // bean, so "1,3,7" gives 0x02 + 0x08 + 0x01 = 11.
                    daysOfWeek += workCode(weekday);
                } catch (NumberFormatException e) {
                    // A non-numeric day is printed and skipped, so it contributes nothing to the
                    // mask.
                    e.printStackTrace();
                }
            }
            // The mask is sent as a decimal string, for example "11".
            binaryStr = "" + daysOfWeek;
            pushList.add(new ReservationZeroColdWaterListBean(setStartHour, setStartMinute, setEndHour, setEndMinute, binaryStr));
        }
        return pushList;
    }


    /**
     * 获取私有云零冷水的数据
     *
     */
    public static List<ReservationZeroColdWaterListBean> getAllIotZeroColdSegmentList(List<Reponses.GetHeaterZeroColdOrderlistBean.PayloadDTO> payload) {
        List<ZeroColdSegmentsBean> zeroColdList = new ArrayList<>();
        // Only entries with status 1 are sent; any other status leaves that reservation out of the
        // merged list.
        for (Reponses.GetHeaterZeroColdOrderlistBean.PayloadDTO c : payload) {
            if (c.status == 1)
                zeroColdList.add(new ZeroColdSegmentsBean(c.daysOfWeek + "", c.startTime, c.endTime));
        }
        List<ZeroColdSegmentsBean> dataList = mergeSegments(zeroColdList);
        List<ReservationZeroColdWaterListBean> pushList = new ArrayList<>();
        for (ZeroColdSegmentsBean data : dataList) {
            String setStartHour = data.startTime.split(":")[0];
            String setStartMinute = data.startTime.split(":")[1];
            String setEndHour = data.endTime.split(":")[0];
            String setEndMinute = data.endTime.split(":")[1];
            if (!TextUtils.isEmpty(data.daysOfWeek)) {
            }
            String binaryStr = "";
            String[] weekdayArr = data.daysOfWeek.split(",");
            int daysOfWeek = 0x00;
            for (String weekdayStr : weekdayArr) {
                if (TextUtils.isEmpty(weekdayStr))
                    continue;
                try {
                    int weekday = Integer.parseInt(weekdayStr.trim());
                    daysOfWeek += workCode(weekday);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            binaryStr = "" + daysOfWeek;
            pushList.add(new ReservationZeroColdWaterListBean(setStartHour, setStartMinute, setEndHour, setEndMinute, binaryStr));
        }
        return pushList;
    }

    /**
     * Returns the merged segments without encoding them, so each bean's daysOfWeek may hold
     * several comma-separated days.
     */
    public static List<ZeroColdSegmentsBean> getSegmentList(List<Reponses.HeaterOrderModeBean.PayloadDTO> payload) {
        List<ZeroColdSegmentsBean> zeroColdList = new ArrayList<>();
        for (Reponses.HeaterOrderModeBean.PayloadDTO c : payload) {
            for (Reponses.HeaterOrderModeBean.PayloadDTO.ReservationListDTO data : c.reservationList) {
                zeroColdList.add(new ZeroColdSegmentsBean(c.daysOfWeek + "", data.startTime, data.endTime));
            }
        }
        return mergeSegments(zeroColdList);
    }


    /**
     * 相同开始时间和结束时间不同星期，上报的数据只需要合并星期即可
     */

    private static List<ZeroColdSegmentsBean> mergeSegments(List<ZeroColdSegmentsBean> list) {
        List<ZeroColdSegmentsBean> newList = new ArrayList<>();
        for (ZeroColdSegmentsBean bean : list) {
            boolean isExisted = false;
            for (ZeroColdSegmentsBean item : newList) {
                if (item.startTime.equals(bean.startTime) && item.endTime.equals(bean.endTime)) {
                    isExisted = true;
                    String days_1_7 = bean.daysOfWeek;
                    String[] days_arr;
                    if (days_1_7.contains(",")) {
                        days_arr = days_1_7.split(",");
                    } else if (days_1_7.contains("-")) {
                        days_arr = days_1_7.split("-");
                    } else {
                        days_arr = new String[1];
                        days_arr[0] = days_1_7;
                    }
                    for (String day : days_arr) {
                        // A day is tested with String.contains, which is exact only for
                        // single-digit days, and this stops the same day from being stored, and
                        // later summed, twice.
                        if (!item.daysOfWeek.contains(day)) {
                            item.daysOfWeek += "," + day;
                        }
                    }
                    break;
                }
            }
            if (!isExisted) {
                newList.add(bean);
            }
        }
        return newList;
    }

    /**
     * Each segment takes 5 bytes in list order: weekday mask, start hour, start minute, end hour,
     * end minute, so two segments make 10 bytes.
     */
    private static byte[] ListToByte(List<ZeroColdSegmentsBean> list) {
        //长度是组数*5
        byte[] res = new byte[list.size() * 5];
        for (int i = 0; i < list.size(); i++) {
            ZeroColdSegmentsBean bean = list.get(i);
            String[] days_arr;
            if (bean.daysOfWeek.contains(",")) {
                days_arr = bean.daysOfWeek.split(",");
            } else {
                // Splitting on "-" also handles a single day, since a string with no separator
                // splits to one element.
                days_arr = bean.daysOfWeek.split("-");
            }
            byte[] days = new byte[8];
            for (String day : days_arr) {
                int dayIndex = Integer.parseInt(day);
                if (dayIndex == 7) {
                    // Sunday (7) maps to bit 0 and day d from 1 to 6 to bit d, the same layout as
                    // workCode, so "1,3,7" packs to 0x0B. A day above 7 or below 0 throws
                    // ArrayIndexOutOfBoundsException.
                    days[7] = 1;
                } else {
                    days[7 - dayIndex] = 1;
                }
            }
            int daysByte = 0;
            for (int j = 0; j < 8; j++) {
                daysByte = daysByte | (days[j] << (7 - j));
            }
            res[i * 5] = (byte) daysByte;
            String[] startTime_arr = bean.startTime.split(":");
            String[] endTime_arr = bean.endTime.split(":");
            int startHour = Integer.parseInt(startTime_arr[0]);
            int startMinute = Integer.parseInt(startTime_arr[1]);
            int endHour = Integer.parseInt(endTime_arr[0]);
            int endMinute = Integer.parseInt(endTime_arr[1]);
            // Hours 0-23 and minutes 0-59 fit in a byte unchanged.
            res[i * 5 + 1] = (byte) startHour;
            res[i * 5 + 2] = (byte) startMinute;
            res[i * 5 + 3] = (byte) endHour;
            res[i * 5 + 4] = (byte) endMinute;
        }
        //输出十进制result
        String result = "";
        for (int k = 0; k < res.length; k++) {
            result += (int) res[k] + " ";
        }
        return res;
    }

    /**
     * 获取模式编号
     */
    public static String getHeaterModeCode(int model) {
        // Produces the keys used by the icon lookups; mode 5 maps to "cookbookFnc5", which gets
        // only the default icons, and unknown modes return "", which also gets the default icons.
        switch (model) {
            case 0:
                return "cookbookFnc0";
            case 1:
                return "cookbookFnc1";
            case 2:
                return "cookbookFnc2";
            case 4:
                return "cookbookFnc4";
            case 3:
                return "cookbookFnc3";
            case 5:
                return "cookbookFnc5";
            default:
                return "";
        }
    }

    /**
     * 获取模式名称
     */
    public static String getHeaterModeName(int model) {
        // Numbering follows getHeaterModeCode, so 1 is the kitchen mode and 2 the baby mode. Mode
        // 5 and any other value return "".
        switch (model) {
            case 0:
                return "智感温";
            case 1:
                return "厨房";
            case 2:
                return "婴幼";
            case 3:
                return "老人";
            case 4:
                return "浴缸";
            default:
                return "";
        }
    }

    /**
     * Gives weekday d from 1 to 6 the bit 1 << d and Sunday (7) bit 0x01, matching the mask that
     * ListToByte packs; any other value adds 0 to a sum.
     */
    public static int workCode(int workMode) {
        int workCode = 0;
        switch (workMode) {
            case 1:
                workCode = 0x02;
                break;
            case 2:
                workCode = 0x04;
                break;
            case 3:
                workCode = 0x08;
                break;
            case 4:
                workCode = 0x10;
                break;
            case 5:
                workCode = 0x20;
                break;
            case 6:
                workCode = 0x40;
                break;
            case 7:
                workCode = 0x01;
                break;
            default:
                workCode = 0x00;
                break;
        }
        return workCode;
    }


}
