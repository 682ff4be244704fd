/*
 * Describes stove recipe rules as read through Gson: a menuList object carrying three numbered
 * lists of step items and a model name. Every nested class also implements Serializable, so the
 * whole tree can go through Java serialization.
 */
package com.valmebex.roki.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 灶具菜谱所有项Bean
 */
public class StoveCookRuleBean implements Serializable {

    /**
     * menuList : {"modelList_1":[{"name":"清洗锅体","time":"约2分钟","remarks":"左火：1200W | 热负荷：0W","water_oil":"注少一半的碗的清水"}],"modelList_2":[],"modelList_3":[{"name":"锅体预热","time":"约10秒","remarks":"左火：1600W | 热负荷：280W","water_oil":"轻滴加适量水"}]}
     */

    @SerializedName("menuList")
    public MenuListBean menuList;

    public static class MenuListBean implements Serializable {
        /**
         * modelList_1 : [{"name":"清洗锅体","time":"约2分钟","remarks":"左火：1200W | 热负荷：0W","water_oil":"注少一半的碗的清水"}]
         * modelList_2 : []
         * modelList_3 : [{"name":"锅体预热","time":"约10秒","remarks":"左火：1600W | 热负荷：280W","water_oil":"轻滴加适量水"}]
         */

        @SerializedName("modelList_1")
        public List<MenuListItemBean> modelList_1;
        /**
         * A list may be empty, as modelList_2 is in the sample, and Gson leaves it null when its
         * key is absent, so readers should check for both.
         */
        @SerializedName("modelList_2")
        public List<MenuListItemBean> modelList_2;
        @SerializedName("modelList_3")
        public List<MenuListItemBean> modelList_3;

        /**
         * modelName is not in the sample above; Gson leaves it null when the key is missing.
         */
        @SerializedName("modelName")
        public String modelName;

        /**
         * Each step item is four free-text strings; time and remarks are display text such as an
         * approximate duration, not parsed numbers.
         */
        public static class MenuListItemBean implements Serializable {
            /**
             * name : 清洗锅体
             * time : 约2分钟
             * remarks : 左火：1200W | 热负荷：0W
             * water_oil : 注少一半的碗的清水
             */


            @SerializedName("name")
            public String name;
            @SerializedName("time")
            public String time;
            @SerializedName("remarks")
            public String remarks;
            @SerializedName("water_oil")
            public String water_oil;

        }
    }
}
