/*
 * Turns dishwasher, water purifier and heater usage history from the server into lists of
 * DishChartBean bars, and converts between a bar index and a scroll position. A chart-type code of
 * 1, 2 or 3 picks the builder. Each builder first finds the largest cost or saving across all
 * records, scales every bar's two segments as whole percentages of it, and formats each record's
 * date for display. The heater path rewrites the records in place before handing them to the same
 * dispatcher. The total helpers sum one field over the records.
 */
package com.valmebex.roki.utils.chart;

import com.valmebex.roki.net.request.bean.DishHistoryDataBean;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.DishChartBean;

import java.util.ArrayList;
import java.util.List;

public class DishWaterChartBarUtils {
    /**
     * Maps a scroll position back to a bar index; type 1 divides by 15 to roughly invert
     * adapterToProgress, e.g. type 1 position 52 gives bar 3, while types 2 and 3 pick the last
     * bar whose adapterToProgress value is at or before the position. Any other type returns 0.
     */
    public static int progressToAdapter(int type, int position) {
        int progress = 0;
        if (type == 1) {
            progress = position / 15;
        }
        if (type == 2 || type == 3) {
            // Steps forward while the next bar's start is still at or before position. For
            // example, with type 2 and position 10, the bar starts 3, 6 and 10 are passed and 13
            // is not, so bar 3 is returned. The loop ends because adapterToProgress grows with the
            // index.
            while (adapterToProgress(type, progress + 1) <= position) {
                progress++;
            }
        }

        return progress;
    }

    /**
     * 获取总的节省用水量
     *
     * @param serverData
     * @return
     */
    public static double getTotalWaterSaved(DishHistoryDataBean serverData) {
        // Stays 0 when serverData or its payload is null or there are no records; only payload is
        // checked, so a present payload must carry a non-null records list.
        double totalWaterSaved = 0;
        if (serverData != null && serverData.payload != null) {

            for (DishHistoryDataBean.HistoryDataPayload.Records records : serverData.payload.records) {
                totalWaterSaved = totalWaterSaved + records.waterSave;
            }
        }
        return totalWaterSaved;
    }

    /**
     * 获取总的用水量
     *
     * @param serverData
     * @return
     */
    public static double getTotalWaterCost(DishHistoryDataBean serverData) {
        // Same summation as getTotalWaterSaved but over waterCost, kept as a double.
        double totalWaterCost = 0;
        if (serverData != null && serverData.payload != null) {

            for (DishHistoryDataBean.HistoryDataPayload.Records records : serverData.payload.records) {
                totalWaterCost = totalWaterCost + records.waterCost;
            }
        }
        return totalWaterCost;
    }

    /**
     * 获取总的热水使用量
     *
     * @param serverData
     * @return
     */
    public static int getHeaterTotalWaterCost(DishHistoryDataBean serverData) {
        int totalWaterCost = 0;
        if (serverData != null && serverData.payload != null) {

            for (DishHistoryDataBean.HistoryDataPayload.Records records : serverData.payload.records) {
                // Each cost is truncated before adding, so two records of 1.7 sum to 2, not 3.
                totalWaterCost = totalWaterCost + (int) records.waterCost;
            }
        }
        return totalWaterCost;
    }

    /**
     * 生成洗碗机服务端返回的数据
     *
     * @param serverData
     * @return
     */
    public static List<DishChartBean> getDishWaterChartDataList(DishHistoryDataBean serverData, int chartBarType) {
        List<DishChartBean> recordsList = new ArrayList<>();
        // A null at any level, or a chartBarType other than 1, 2 or 3, returns the empty list
        // created above, never null.
        if (serverData != null && serverData.payload != null) {
            if (serverData.payload.records != null) {
                switch (chartBarType) {
                    case 1:
                        recordsList = getDishWaterWeekDataList(serverData);
                        break;
                    case 2:
                        recordsList = getDishWaterMonthDataList(serverData);
                        break;
                    case 3:
                        recordsList = getDishWaterYearDataList(serverData);
                        break;
                }
            }
        }
        return recordsList;
    }

    /**
     * 净水器服务端返回的数据
     *
     * @param serverData
     * @param chartBarType
     * @return
     */
    public static List<DishChartBean> getWaterPurifierrChartDataList(DishHistoryDataBean serverData, int chartBarType) {
        List<DishChartBean> recordsList = new ArrayList<>();
        if (serverData != null && serverData.payload != null) {
            if (serverData.payload.records != null) {
                // Types 1 and 2 come from WaterPurifierChartBarUtils, while type 3 reuses this
                // class's per-record year builder and its scaling.
                switch (chartBarType) {
                    case 1:
                        recordsList = WaterPurifierChartBarUtils.getWaterPurifierDayDataList(serverData);
                        break;
                    case 2:
                        recordsList = WaterPurifierChartBarUtils.getWaterMonthDataList(serverData);
                        break;
                    case 3:
                        recordsList = getDishWaterYearDataList(serverData);
                        break;
                }
            }
        }
        return recordsList;
    }

    /**
     * 生成燃热器服务端返回的数据
     *
     * @param serverData
     * @return
     */
    public static List<DishChartBean> getHeaterWaterChartDataList(DishHistoryDataBean serverData, int chartBarType) {
        List<DishChartBean> recordsList = new ArrayList<>();
        // Rewrites the caller's records in place, so serverData and payload must be non-null and
        // the changes stay visible afterwards. A cost that truncates to 0 or less zeroes both
        // fields. Otherwise waterSave is set equal to the truncated cost, so 12.8 becomes 12 for
        // both. With save equal to cost, the builders give the cost segment a scale of 0 and draw
        // the whole bar as the saved segment.
        for (int i = 0; i < serverData.payload.records.size(); i++) {
            if ((int) serverData.payload.records.get(i).waterCost <= 0) {
                serverData.payload.records.get(i).waterSave = 0;
                serverData.payload.records.get(i).waterCost = 0;
            } else {
                serverData.payload.records.get(i).waterSave = (int) serverData.payload.records.get(i).waterCost;
                serverData.payload.records.get(i).waterCost = (int) serverData.payload.records.get(i).waterCost;
            }

        }
        recordsList = getDishWaterChartDataList(serverData, chartBarType);
        return recordsList;
    }


    /**
     * 生成一周内的柱状图
     *
     * @param serverData
     * @return
     */
    public static List<DishChartBean> getDishWaterWeekDataList(DishHistoryDataBean serverData) {
        List<DishChartBean> recordsList = new ArrayList<>();
        double max_Water_Cost = getDishWaterChartDataMaxCost(serverData);//柱状图内的最大用水的值
        // Needs at least seven records: indices 0 to 6 supply the dates for the seven weekday
        // labels, and any further records are ignored.
        recordsList.add(new DishChartBean(0, 0, 0, 0, "周一", false, setDishWaterChartDate(serverData.payload.records.get(0).date)));
        recordsList.add(new DishChartBean(0, 0, 0, 0, "周二", false, setDishWaterChartDate(serverData.payload.records.get(1).date)));
        recordsList.add(new DishChartBean(0, 0, 0, 0, "周三", false, setDishWaterChartDate(serverData.payload.records.get(2).date)));
        recordsList.add(new DishChartBean(0, 0, 0, 0, "周四", false, setDishWaterChartDate(serverData.payload.records.get(3).date)));
        recordsList.add(new DishChartBean(0, 0, 0, 0, "周五", false, setDishWaterChartDate(serverData.payload.records.get(4).date)));
        recordsList.add(new DishChartBean(0, 0, 0, 0, "周六", false, setDishWaterChartDate(serverData.payload.records.get(5).date)));
        recordsList.add(new DishChartBean(0, 0, 0, 0, "周日", false, setDishWaterChartDate(serverData.payload.records.get(6).date)));
        // With no positive cost or saving, the seven bars keep amounts and scales of 0, which also
        // avoids dividing by a zero maximum.
        if (max_Water_Cost <= 0) return recordsList;
        for (int i = 0; i < recordsList.size(); i++) {
            recordsList.get(i).waterCoastAmount = serverData.payload.records.get(i).waterCost;
            recordsList.get(i).waterSavedAmount = serverData.payload.records.get(i).waterSave;
            // Scales are whole percentages of the maximum. For example, with max 50, cost 30 and
            // save 10, the cost segment is (30-10)/50*100 = 40 and the saved segment is 20,
            // stacking to 60, the cost's share. When the saving reaches the cost, the cost segment
            // is 0 and only the saved segment shows.
            if (recordsList.get(i).waterSavedAmount >= recordsList.get(i).waterCoastAmount) {
                recordsList.get(i).waterCoastScale = 0;
                recordsList.get(i).waterSavedScale = (int) (serverData.payload.records.get(i).waterSave / max_Water_Cost * 100);
            } else {
                recordsList.get(i).waterCoastScale = (int) ((serverData.payload.records.get(i).waterCost - serverData.payload.records.get(i).waterSave) / max_Water_Cost * 100);
                recordsList.get(i).waterSavedScale = (int) (serverData.payload.records.get(i).waterSave / max_Water_Cost * 100);
            }

        }
        return recordsList;
    }

    /**
     * 生成一月内的柱状图
     *
     * @param serverData
     * @return
     */
    public static List<DishChartBean> getDishWaterMonthDataList(DishHistoryDataBean serverData) {
        List<DishChartBean> recordsList = new ArrayList<>();
        double max_Water_Cost = getDishWaterChartDataMaxCost(serverData);//柱状图内的最大用水的值
        // One bar per record, labelled by its 1-based position, so the bar count follows the
        // length of the server's list.
        for (int i = 0; i < serverData.payload.records.size(); i++) {
            if (max_Water_Cost <= 0) {
                recordsList.add(new DishChartBean(0, 0, 0, 0, "" + (i + 1), false, setDishWaterChartDate(serverData.payload.records.get(i).date)));
            } else {
                double waterCoastAmount = 0;
                double waterSavedAmount = 0;
                int waterCoastScale = 0;
                int waterSavedScale = 0;
                waterCoastAmount = serverData.payload.records.get(i).waterCost;
                waterSavedAmount = serverData.payload.records.get(i).waterSave;
                if (waterSavedAmount >= waterCoastAmount) {
                    waterCoastScale = 0;
                    waterSavedScale = (int) (serverData.payload.records.get(i).waterSave / max_Water_Cost * 100);
                } else {
                    waterCoastScale = (int) ((serverData.payload.records.get(i).waterCost - serverData.payload.records.get(i).waterSave) / max_Water_Cost * 100);
                    waterSavedScale = (int) (serverData.payload.records.get(i).waterSave / max_Water_Cost * 100);
                }

                String date = setDishWaterChartDate(serverData.payload.records.get(i).date);

                recordsList.add(new DishChartBean(waterCoastAmount, waterSavedAmount, waterCoastScale, waterSavedScale, "" + (i + 1), false
                        , date));
            }
        }
        return recordsList;
    }


    /**
     * 生成一年内的柱状图
     *
     * @param serverData
     * @return
     */
    public static List<DishChartBean> getDishWaterYearDataList(DishHistoryDataBean serverData) {
        List<DishChartBean> recordsList = new ArrayList<>();
        double max_Water_Cost = getDishWaterChartDataMaxCost(serverData);//柱状图内的最大用水的值
        // Same per-record layout and stacking as the monthly builder, except for the minimum saved
        // scale applied below.
        for (int i = 0; i < serverData.payload.records.size(); i++) {
            if (max_Water_Cost <= 0) {
                recordsList.add(new DishChartBean(0, 0, 0, 0, "" + (i + 1), false, setDishWaterChartDate(serverData.payload.records.get(i).date)));
            } else {
                double waterCoastAmount = 0;
                double waterSavedAmount = 0;
                int waterCoastScale = 0;
                int waterSavedScale = 0;
                waterCoastAmount = serverData.payload.records.get(i).waterCost;
                waterSavedAmount = serverData.payload.records.get(i).waterSave;
                if (waterSavedAmount >= waterCoastAmount) {
                    waterCoastScale = 0;
                    waterSavedScale = (int) (serverData.payload.records.get(i).waterSave / max_Water_Cost * 100);
                } else {
                    waterCoastScale = (int) ((serverData.payload.records.get(i).waterCost - serverData.payload.records.get(i).waterSave) / max_Water_Cost * 100);
                    waterSavedScale = (int) (serverData.payload.records.get(i).waterSave / max_Water_Cost * 100);
                }
                // A positive saving too small to reach 1% after truncation gets a scale of 1 so it
                // stays visible. For example, save 0.4 against max 100 gives 0.4, which truncates
                // to 0 and is then raised to 1.
                if (waterSavedScale == 0 && serverData.payload.records.get(i).waterSave > 0) {
                    waterSavedScale = 1;
                }
                String date = setDishWaterChartDate(serverData.payload.records.get(i).date);
                recordsList.add(new DishChartBean(waterCoastAmount, waterSavedAmount, waterCoastScale, waterSavedScale, "" + (i + 1), false
                        , date));
            }
        }
        return recordsList;
    }


    /**
     * 返回柱状图内用水量和节水量的最大值
     *
     * @param serverData
     * @return
     */
    public static double getDishWaterChartDataMaxCost(DishHistoryDataBean serverData) {
        // Starting at 0 means negative values never become the maximum, and missing or empty data
        // returns 0, which the builders treat as nothing to scale.
        double max = 0;
        if (serverData != null && serverData.payload != null && serverData.payload.records != null) {
            for (DishHistoryDataBean.HistoryDataPayload.Records perData : serverData.payload.records) {
                // Both fields count because a saving at least equal to the cost is drawn as a bar
                // on its own and must fit within 100.
                if (perData.waterCost > max) {
                    max = perData.waterCost;
                }
                if (perData.waterSave > max) {
                    max = perData.waterSave;
                }
            }
        }
        return max;
    }

    /**
     * 返回燃热器柱状图内用水量的最大值
     *
     * @param serverData
     * @return
     */
    public static double getHeaterWaterChartDataMaxCost(DishHistoryDataBean serverData) {
        // Like getDishWaterChartDataMaxCost but over waterCost only; returns 0 for missing or
        // empty data.
        double max = 0;
        if (serverData != null && serverData.payload != null && serverData.payload.records != null) {
            for (DishHistoryDataBean.HistoryDataPayload.Records perData : serverData.payload.records) {
                if (perData.waterCost > max) {
                    max = perData.waterCost;
                }
            }
        }
        return max;
    }

    /**
     * 格式化渲染日期数
     *
     * @param date
     * @return
     */
    public static String setDishWaterChartDate(String date) {
        String date_Str = "";
        // date must be non-null. It is split on hyphens, and the first three parts become year,
        // month and day, each parsed as an int so a part like "03" prints as 3. Further parts are
        // ignored, fewer parts give a shorter string, and a non-numeric part throws
        // NumberFormatException.
        String[] str = date.split("-");
        for (int i = 0; i < str.length; i++) {
            if (i == 0) {
                date_Str = date_Str + Integer.parseInt(str[i]) + "年";
            }
            if (i == 1) {
                date_Str = date_Str + Integer.parseInt(str[i]) + "月";
            }
            if (i == 2) {
                date_Str = date_Str + Integer.parseInt(str[i]) + "日";
            }
        }
        return date_Str;
    }

    // 当前时间进度
    public static int adapterToProgress(int timeType, int position) {
        // Maps a bar index to a scroll position, which progressToAdapter inverts. Type 3, index 2
        // gives 3 + (int)1.0 + 16 = 20. Type 2, index 5 gives (int)2.0 + 15 = 17. Type 1, index 2
        // gives 7 + (int)1.0 + 28 = 36. Any other type gives 0.
        int progress = 0;
        if (timeType == 3) {
            // 一年
            progress = 3 + (int) (position * 0.5) + position * 8;
        } else if (timeType == 2) {
            // 一个月
            progress = (int) (position * 0.4) + position * 3;
        } else if (timeType == 1) {
            // 一周
            progress = 7 + (int) (position * 0.5) + position * 14;
        }
        return progress;
    }
}
