/*
 * Parses cooking-curve strings such as {"15":"210-2"} into lists sorted by time, and turns
 * absolute time points into per-stage segments. Each parser keeps the text between the first
 * character and the first '}'. It splits entries on ',', the key from the value on ':' and the
 * value parts on '-'. curveStageParamsToListNew and getCurveStageParamsListNew turn N sorted
 * points into N-1 stages. curveStageParamsListSetGear fills missing stage gears from chart points.
 */
package com.valmebex.roki.utils;

import android.text.TextUtils;

import com.valmebex.roki.model.bean.LineChartDataBean;
import com.valmebex.roki.model.bean.PotOilTempParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PotMenuCookSetUtil {

    /**
     * 烹饪曲线参数解析    15:210-2
     *
     * @param curveStageParams
     */
    public static List<PotOilTempParams.SetPotCurveStageParams> curveStageParamsToList(String curveStageParams) {

        List<PotOilTempParams.SetPotCurveStageParams> list = new ArrayList<>();
        // The input must contain '}' after its first character. For example
        // {"15":"210-2","30":"180-1"} becomes the two comma-separated entries; without a '}',
        // indexOf gives -1 and substring throws.
        curveStageParams = curveStageParams.substring(1, curveStageParams.indexOf("}"));

        String[] myStrings = curveStageParams.split(",");

        for (int i = 0; i < myStrings.length; i++) {
            int time1 = Integer.parseInt(myStrings[i].split(":")[0].trim().replace("\"", "")) ;
            String str = myStrings[i].split(":")[1].trim().replace("\"", "");
            // The value "210-2" splits into temperature 210 and control 2. The temperature is
            // parsed as a float and truncated, so "210.7" gives 210.
            String[] split = str.split("-");
            //当前温度
            int temp1 = (int)Float.parseFloat(split[0].trim().replace("\"", "")) ;
            //模式
            int control1 =Integer.parseInt(split[1].trim().replace("\"", ""));
            list.add(new PotOilTempParams.SetPotCurveStageParams(time1, temp1, control1));
        }
        //按照时间排序
        Collections.sort(list, (a, b) -> {
            // Sorts ascending by time; Collections.sort is stable, so equal times keep their input
            // order.
            if (a.time > b.time) {
                return 1;
            } else if (a.time == b.time) {
                return 0;
            } else {
                return -1;
            }
        });


        return list;
    }

    /**
     * 烹饪曲线参数解析    15:210-2
     *
     * @param curveStageParams
     */
    public static List<PotOilTempParams.SetPotCurveStageParams> curveStageParamsToListNew(String curveStageParams,String gearsString) {

        List<PotOilTempParams.SetPotCurveStageParams> list = new ArrayList<>();
        curveStageParams = curveStageParams.substring(1, curveStageParams.indexOf("}"));

        String[] gears = new String[]{};
        if (!TextUtils.isEmpty(gearsString)) {
            // Gear entries use the same braced form and are matched to curve entries by position
            // i, not by time key.
            gearsString = gearsString.substring(1, gearsString.indexOf("}"));
            gears = gearsString.split(",");
        }

        String[] myStrings = curveStageParams.split(",");

        for (int i = 0; i < myStrings.length; i++) {
            int time1 = Integer.parseInt(myStrings[i].split(":")[0].trim().replace("\"", "")) ;
            String str = myStrings[i].split(":")[1].trim().replace("\"", "");
            String[] split = str.split("-");
            //当前温度
            int temp1 = (int)Float.parseFloat(split[0].trim().replace("\"", "")) ;
            //模式
            int control1 =Integer.parseInt(split[1].trim().replace("\"", ""));
            // Gear defaults to 1, and a third '-' part wins over the separate gears string. So
            // "210-2-3" gives gear 3, while "210-2" with gears entry "15":"4" gives gear 4.
            int gear = 1;
            if (split.length > 2)
                gear = Integer.parseInt(split[2].trim().replace("\"", ""));
            else if (split.length == 2 && !TextUtils.isEmpty(gearsString))
                gear = Integer.parseInt(gears[i].split(":")[1].trim().replace("\"", ""));
            list.add(new PotOilTempParams.SetPotCurveStageParams(time1, temp1, control1, gear));
        }
        //按照时间排序
        Collections.sort(list, (a, b) -> {
            if (a.time > b.time) {
                return 1;
            } else if (a.time == b.time) {
                return 0;
            } else {
                return -1;
            }
        });


        List<PotOilTempParams.SetPotCurveStageParams> paramsList = new ArrayList<>();

        // A leading gear-0 point is removed only if at least one point would remain.
        if(list.size() >= 2 && list.get(0).gear == 0){//首个档位为0时去掉
            list.remove(0);
        }
        if(list.size() >= 2){//时间列表至少两个

            // Each stage gets its duration from the gap to the previous point, its temperature and
            // control from the later point, and its gear from the earlier one. Points t0 (gear 2),
            // t15 (210, control 2, gear 3) and t40 (180, control 1) give stages {15, 210, 2, gear
            // 2} and {25, 180, 1, gear 3}. With fewer than two points the result is empty.
            for (int i = 1; i < list.size(); i++) {
                PotOilTempParams.SetPotCurveStageParams params = new PotOilTempParams.SetPotCurveStageParams();
                params.time = list.get(i).time - list.get(i-1).time;

                params.control = list.get(i).control;

                params.temp = list.get(i).temp;

                params.gear = list.get(i - 1).gear;

                paramsList.add(params);
            }

        }

        return paramsList;
    }
    /**
     * 烹饪曲线数据解析
     *
     * @param data
     */
    public static List<LineChartDataBean> curveDataToLine(String data) {
        List<LineChartDataBean> list = new ArrayList<>();
        String curveData = data.substring(1, data.indexOf("}"));

        String[] myStrings = curveData.split(",");

        for (int i = 0; i < myStrings.length; i++) {
            // The time is parsed as an integer and widened to float for the chart x axis. The
            // temperature is truncated to a whole number, and a third gear part is required here.
            float time1 = Integer.parseInt(myStrings[i].split(":")[0].trim().replace("\"", "")) ;
            String str = myStrings[i].split(":")[1].trim().replace("\"", "");
            String[] split = str.split("-");
            //温度
            float temp1 = (int)Float.parseFloat(split[0].trim().replace("\"", "")) ;
            //模式
            int control =Integer.parseInt(split[1].trim().replace("\"", ""));
            int gear =Integer.parseInt(split[2].trim().replace("\"", ""));
            // This constructor takes gear before control, the reverse of the stage constructor's
            // order.
            list.add(new LineChartDataBean(time1, temp1, gear, control));
        }

        //按照时间排序
        Collections.sort(list, (a, b) -> {
            if (a.xValue > b.xValue) {
                return 1;
            } else if (a.xValue == b.xValue) {
                return 0;
            } else {
                return -1;
            }
        });

        return list;
    }
    /**
     * 设置 烹饪曲线参数档位数据
     *
     * @param data 烹饪曲线数据列表
     * @param gear 烹饪模式参数列表
     */
    public static List<PotOilTempParams.SetPotCurveStageParams> curveStageParamsListSetGear(List<PotOilTempParams.SetPotCurveStageParams> data, List<LineChartDataBean> gear) {
        // A stage without a gear takes the gear of the first chart point, in list order, whose
        // xValue is at or after the stage time. Stages that already have a gear are left
        // unchanged.
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < gear.size(); j++) {
                if (data.get(i).time <= gear.get(j).xValue) {
                    if(data.get(i).gear == null){
                        data.get(i).gear = gear.get(j).gear;
                        //已设置档位，退出循环
                        break;
                    }
                }
            }
        }

        // If the last stage is later than every chart point, it takes the final point's gear. Both
        // lists must be non-empty here.
        if (data.get(data.size()-1).gear == null){
            data.get(data.size()-1).gear = gear.get(gear.size()-1).gear;
        }

        // Returns the same list that was passed in, changed in place.
        return data;
    }

    /**
     * 烹饪曲线参数解析
     * 15:210-2
     *
     * @param data
     */
    public static List<PotOilTempParams.SetPotCurveStageParams> getCurveStageParamsListNew(Map<Integer, String> data) {
        // The map keys are distinct, and they are copied in ascending order into a LinkedHashMap,
        // so forEach builds the list in time order.
        List<Integer> keys = new ArrayList<>(data.keySet());
        Collections.sort(keys);
        Map<Integer, String> sortedMap = new LinkedHashMap<>();
        for (Integer integer : keys) {
            sortedMap.put(integer, data.get(integer));
        }
        List<PotOilTempParams.SetPotCurveStageParams> list = new ArrayList<>();

        sortedMap.forEach((key, value) -> {
            PotOilTempParams.SetPotCurveStageParams params = new PotOilTempParams.SetPotCurveStageParams();
            params.time = key;
            // "210-2-3" gives temp 210, control 2 and gear 3. All three parts are required, and
            // the temperature must be an integer string.
            String[] parts = value.split("-");
            params.temp = Integer.valueOf(parts[0]);
            params.control = Integer.valueOf(parts[1]);
            params.gear = Integer.valueOf(parts[2]);
            list.add(params);
        });

        //按照时间排序
        Collections.sort(list, (a, b) -> {
            if (a.time > b.time) {
                return 1;
            } else if (a.time == b.time) {
                return 0;
            } else {
                return -1;
            }
        });

        List<PotOilTempParams.SetPotCurveStageParams> paramsList = new ArrayList<>();

        // From here the conversion to per-stage segments matches curveStageParamsToListNew.
        if(list.size() >= 2 && list.get(0).gear == 0){//首个档位为0时去掉
            list.remove(0);
        }
        if(list.size() >= 2){//时间列表至少两个

            for (int i = 1; i < list.size(); i++) {
                PotOilTempParams.SetPotCurveStageParams params = new PotOilTempParams.SetPotCurveStageParams();
                params.time = list.get(i).time - list.get(i-1).time;

                params.control = list.get(i).control;

                params.temp = list.get(i).temp;

                params.gear = list.get(i - 1).gear;

                paramsList.add(params);
            }

        }

        return paramsList;
    }
}
