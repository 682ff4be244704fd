/*
 * Turns water-purifier usage history into bar-chart rows and display strings.
 * toDishHistoryDataBean first maps raw purifier records into the dishwasher history shape, copying
 * each volume into both the cost and save fields. One of the list builders then scales every
 * record against the period maximum into 0–100 bar heights inside DishChartBean objects. The other
 * methods format the most frequent temperature and water volumes as labels. All methods are static
 * and keep no state between calls.
 */
package com.valmebex.roki.utils.chart;

import com.valmebex.roki.net.request.bean.DishHistoryDataBean;
import com.valmebex.roki.net.request.bean.PurifierHistoryDataBean;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.DishChartBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class WaterPurifierChartBarUtils {
    /**
     * Returns the largest record volume. It returns 0 when the bean, payload or record list is
     * null or empty, and also when every volume is negative, because the running maximum starts at
     * 0.
     */
    public static double getWaterPurifierChartDataMaxCost(PurifierHistoryDataBean dishHistoryDataBean){
        double maxCost=0;
        if(dishHistoryDataBean!=null&&dishHistoryDataBean.payload!=null&&dishHistoryDataBean.payload.records!=null){
            for(PurifierHistoryDataBean.PayloadDTO.RecordsDTOX records : dishHistoryDataBean.payload.records){
                if(records.volume>maxCost){
                    maxCost=records.volume;
                }
            }
        }
        return  maxCost;
    }
    /**
     * historyDataBean, its payload, its records and name must all be non-null. Each output record
     * gets the same volume as both waterCost and waterSave, so later scaling always takes the
     * waterSave>=waterCost branch and draws a single bar.
     */
    public static DishHistoryDataBean toDishHistoryDataBean(PurifierHistoryDataBean historyDataBean,String name){
        DishHistoryDataBean dishHistoryDataBean=new DishHistoryDataBean();
        dishHistoryDataBean.payload = new DishHistoryDataBean.HistoryDataPayload();
        dishHistoryDataBean.payload.records = new ArrayList<>();
        for (int i = 0; i < historyDataBean.payload.records.size(); i++) {
                DishHistoryDataBean.HistoryDataPayload.Records records = new DishHistoryDataBean.HistoryDataPayload.Records();
                records.waterCost = historyDataBean.payload.records.get(i).volume;
                records.waterSave = historyDataBean.payload.records.get(i).volume;
                // A name longer than seven characters leaves the date unchanged; a shorter one is
                // prepended with a dash, e.g. name "ab" and date "05" give "ab-05".
                if (name.length()>7){
                    records.date = historyDataBean.payload.records.get(i).date ;
                }else {
                    records.date = name+"-"+ historyDataBean.payload.records.get(i).date ;
                }
                // Every record carries the same payload-wide most frequent temperature, formatted;
                // a null temperature gives an empty string.
                records.Temp = WaterPurifierTempeFormat(historyDataBean.payload.mostFrequentTemperature);
                dishHistoryDataBean.payload.records.add(records);
        }
        return dishHistoryDataBean;
    }
    /**
     * Builds one DishChartBean per record, with order "1", "2" and so on. When the maximum is zero
     * or less, every bar has zero height but still gets its date label.
     */
    public static List<DishChartBean> getWaterMonthDataList(DishHistoryDataBean dishHistoryDataBean) {
        List<DishChartBean> chartBeans = new ArrayList<>();
        //用水量最大值
        double maxCost = DishWaterChartBarUtils.getDishWaterChartDataMaxCost(dishHistoryDataBean);

        for (int a = 0; a < dishHistoryDataBean.payload.records.size(); a++) {
            if (maxCost <= 0) {
                chartBeans.add(new DishChartBean(0, 0, 0, 0, (a + 1) + "", false, DishWaterChartBarUtils.setDishWaterChartDate(dishHistoryDataBean.payload.records.get(a).date )));
            } else {
                int waterSave=0;
                int waterCoast=0;
                double waterCoastAmount = dishHistoryDataBean.payload.records.get(a).waterCost;
                double waterSavedAmount = dishHistoryDataBean.payload.records.get(a).waterSave;
                // Scaling example with max 200: cost 150 and save 50 give a cost bar of
                // (150-50)/200*100 = 50 and a save bar of 50/200*100 = 25. When save is at least
                // cost, only the save bar is drawn, e.g. save 80 gives 40.
                if (dishHistoryDataBean.payload.records.get(a).waterSave>=dishHistoryDataBean.payload.records.get(a).waterCost){
                    waterCoast = (0 );
                    waterSave = (int) ((dishHistoryDataBean.payload.records.get(a).waterSave / maxCost) * 100);
                }else {
                    waterCoast = (int) (((dishHistoryDataBean.payload.records.get(a).waterCost -dishHistoryDataBean.payload.records.get(a).waterSave)/ maxCost) * 100);
                    waterSave = (int) ((dishHistoryDataBean.payload.records.get(a).waterSave / maxCost) * 100);
                }
                // The int cast truncates, so a small nonzero saving can vanish: 1 of max 500 gives
                // 0.2, which becomes 0. It is bumped to 1 so the bar stays visible.
                if (waterSave==0&&dishHistoryDataBean.payload.records.get(a).waterSave>0){
                    waterSave = 1;
                }
                String dateStr = DishWaterChartBarUtils.setDishWaterChartDate(dishHistoryDataBean.payload.records.get(a).date );
                String order = (a + 1) + ""; // 默认排序
                chartBeans.add(new DishChartBean(waterCoastAmount, waterSavedAmount, waterCoast, waterSave, order, false, dateStr));
            }
        }
        return chartBeans;
    }
    /**
     * null and 0 give an empty string, and 25 and 100 map to fixed words. Any other value is shown
     * in degrees Celsius, e.g. 45 gives "45℃".
     */
    public static String  WaterPurifierTempeFormat(Integer temp){
        String tempStr="";
        if(temp==null)return tempStr;
        if(temp==0){
            tempStr="";
        }else if(temp==25){
            tempStr="常温";
        }else if(temp==100){
            tempStr="沸水";
        }else {
            tempStr=temp+"℃";
        }
        return tempStr;
    }
    /**
     * Takes the rows built by DishWaterChartBarUtils and moves each row's cost amount and scale
     * into the saved fields, zeroing the cost fields. The purifier chart therefore draws every
     * value as a single saved-water bar.
     */
    public static List<DishChartBean> getWaterPurifierChartDataList(DishHistoryDataBean dishHistoryDataBean, int type) {
        List<DishChartBean>dishChartBeans=new ArrayList<>();
        dishChartBeans=DishWaterChartBarUtils.getDishWaterChartDataList(dishHistoryDataBean,type);
        for(int a = 0; a < dishChartBeans.size(); a++){
            dishChartBeans.get(a).waterSavedAmount=dishChartBeans.get(a).waterCoastAmount;
            dishChartBeans.get(a).waterCoastAmount=0;
            dishChartBeans.get(a).waterSavedScale=dishChartBeans.get(a).waterCoastScale;
            dishChartBeans.get(a).waterCoastScale=0;
        }
        return  dishChartBeans;
    }

    /**
     * Uses the same scaling as getWaterMonthDataList. The label comes only from the index, as an
     * hour range (index 3 gives "3时-4时"), so records are expected in hour order starting at 0.
     * Each row also carries the record's Temp text.
     */
    public static List<DishChartBean> getWaterPurifierDayDataList(DishHistoryDataBean dishHistoryDataBean) {
        List<DishChartBean> chartBeans = new ArrayList<>();
        //用水量最大值
        double maxCost = DishWaterChartBarUtils.getDishWaterChartDataMaxCost(dishHistoryDataBean);

        for (int a = 0; a < dishHistoryDataBean.payload.records.size(); a++) {
            String dateStr = a + "时-" + (a+1) + "时";
            String temps=  dishHistoryDataBean.payload.records.get(a).Temp;
            if (maxCost <= 0) {
                chartBeans.add(new DishChartBean(0, 0, 0, 0, (a + 1) + "", false, dateStr,temps));
            } else {
                int waterSave=0;
                int waterCoast=0;
                double waterCoastAmount = dishHistoryDataBean.payload.records.get(a).waterCost;
                double waterSavedAmount = dishHistoryDataBean.payload.records.get(a).waterSave;
                if (dishHistoryDataBean.payload.records.get(a).waterSave>=dishHistoryDataBean.payload.records.get(a).waterCost){
                    waterCoast = (0 );
                    waterSave = (int) ((dishHistoryDataBean.payload.records.get(a).waterSave / maxCost) * 100);
                }else {
                    waterCoast = (int) (((dishHistoryDataBean.payload.records.get(a).waterCost -dishHistoryDataBean.payload.records.get(a).waterSave)/ maxCost) * 100);
                    waterSave = (int) ((dishHistoryDataBean.payload.records.get(a).waterSave / maxCost) * 100);
                }
                if (waterSave==0&&dishHistoryDataBean.payload.records.get(a).waterSave>0){
                    waterSave = 1;
                }

                String order = (a + 1) + ""; // 默认排序
                chartBeans.add(new DishChartBean(waterCoastAmount, waterSavedAmount, waterCoast, waterSave, order, false, dateStr,temps));
            }
        }
        return chartBeans;
    }
    /**
     * 获得常用水温
     *
     * @param dayUseWater
     * @return
     */
    public static String getWaterPurifierCommonTempe(PurifierHistoryDataBean dayUseWater) {
        // Unlike WaterPurifierTempeFormat, null and 0 fall back to "常温" instead of an empty
        // string. The payload must be non-null.
        String commonTempe;
        if (dayUseWater.payload.mostFrequentTemperature==null||dayUseWater.payload.mostFrequentTemperature == 0) {
            commonTempe = "常温" ;
        } else if (dayUseWater.payload.mostFrequentTemperature== 25) {
            commonTempe = "常温" ;
        } else if (dayUseWater.payload.mostFrequentTemperature== 100) {
            commonTempe = "沸水" ;
        }else{
            commonTempe = dayUseWater.payload.mostFrequentTemperature + "℃";
        }
        return commonTempe;
    }
    /**
     * Values of at least 1,000,000 are shown in t and values of at least 1000 in L, each divided
     * down and rounded half-up to one decimal: 1250 gives 1.25, then "1.3L", and 1,500,000 gives
     * "1.5t". Smaller values are truncated to whole mL, e.g. 999.9 gives "999mL"; negative values
     * also take this branch.
     */
    public static String getWaterPurifierWaterFormat(double water) {
        String waterFormat;
        if (water == 0) {
            waterFormat = "0mL";
        } else if (water >= 1000000) {
            BigDecimal t = new BigDecimal(water / 1000000);
            double tf = t.setScale(1, RoundingMode.HALF_UP).doubleValue();
            waterFormat = tf + "t";
        } else if (water >= 1000) {
            BigDecimal l = new BigDecimal(water / 1000);
            double lf = l.setScale(1, RoundingMode.HALF_UP).doubleValue();
            waterFormat = lf + "L";
        } else {
            int ml = (int) water;
            waterFormat = ml + "mL";
        }
        return waterFormat;
    }
}
