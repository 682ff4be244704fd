/*
 * Bean whose payload wraps a list of history records, each pairing a date string and a Temp string
 * with water used and water saved.
 */
package com.valmebex.roki.net.request.bean;

import com.valmebex.roki.net.base.BaseBean;
import com.valmebex.roki.net.base.BaseParam;

import java.util.List;

public class DishHistoryDataBean extends BaseBean {

    public static class HistoryDataPayload extends BaseParam {

        public static class Records extends BaseParam {

            public String date;
            public String Temp;
            /**
             * Primitive doubles, so an omitted value reads as 0.0.
             */
            public double waterCost;
            public double waterSave;
        }

        public List<Records> records;
    }

    public HistoryDataPayload payload;

}
