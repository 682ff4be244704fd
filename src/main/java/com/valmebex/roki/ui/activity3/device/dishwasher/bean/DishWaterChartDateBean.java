/*
 * Chart date entry holding a display name, order, year, selection flag and a start and end time,
 * from which the query key is cut.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.bean;

/**
 * @类 名: 洗碗机图标bean
 */

public class DishWaterChartDateBean {
    public int order;    //服务器顺序
    public int year;   //年
    public boolean isSelect;  //横向偏移状态
    public String showName;  //日月年
    public String queryDate;
    public String startTime;
    public String endTime;

    /**
     * Index 2 keeps the first 4 characters of startTime, 1 keeps the first 7 and 0 keeps all of
     * it, while any other index gives an empty string. Cases 1 and 2 throw if startTime is null or
     * shorter than the cut.
     */
    public String getQueryDate(int index) {
        String queryDate = "";
        switch (index) {
            case 2:
                queryDate = startTime.substring(0, 4);
                break;
            case 1:
                queryDate = startTime.substring(0, 7);
                break;
            case 0:
                queryDate = startTime;
                break;
        }
        return queryDate;
    }

}
