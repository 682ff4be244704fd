/*
 * Models the rows of the grouped add-device list by extending BaseGroupedItem with device-specific
 * ItemInfo. A row is built either from a header flag and text, or from an ItemInfo describing one
 * device model. Only imgUrl and name are fixed at construction; the remaining pairing and display
 * fields are filled in through setters afterwards.
 */
package com.valmebex.roki.ui.bean3;

import com.valmebex.roki.ui.view.linkrecipetag.bean.BaseGroupedItem;

/** A row of the add-device list: a device-type group header, a device of the group, or a footer. */
public class DeviceTagGroupItem extends BaseGroupedItem<DeviceTagGroupItem.ItemInfo> {

    /**
     * Builds a row with no device data; isHeader and the header text are handed to BaseGroupedItem
     * unchanged.
     */
    public DeviceTagGroupItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Builds a device row around info.
     */
    public DeviceTagGroupItem(ItemInfo info) {
        super(info);
    }

    /** A device model that can be added: its picture, model name (displayType) and pairing data. */
    public static class ItemInfo extends BaseGroupedItem.ItemInfo {
        /**
         * imgUrl and name have no setters, so they can only be given through the four-argument
         * constructor.
         */
        private String imgUrl;
        private String name;
        /**
         * The fields from here on stay null, or 0 for index, until their setters are called.
         */
        private String iconUrl;
        private String dc;
        private String dp;
        private String dt;
        private String displayType;
        private String netTips;
        private String netAccess;
        private int index;

        /**
         * Leaves imgUrl and name null, so callers must not expect a picture or model name from an
         * item built this way.
         */
        public ItemInfo(String title, String group) {
            super(title, group);
        }

        /** name is the model shown under the picture; imgUrl the pairing picture. */
        public ItemInfo(String title, String group, String imgUrl, String name) {
            super(title, group);
            this.imgUrl = imgUrl;
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getDc() {
            return dc;
        }

        public void setDc(String dc) {
            this.dc = dc;
        }

        public String getDp() {
            return dp;
        }

        public void setDp(String dp) {
            this.dp = dp;
        }

        public String getDt() {
            return dt;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        public String getDisplayType() {
            return displayType;
        }

        public void setDisplayType(String displayType) {
            this.displayType = displayType;
        }

        public String getNetTips() {
            return netTips;
        }

        public void setNetTips(String netTips) {
            this.netTips = netTips;
        }

        public String getNetAccess() {
            return netAccess;
        }

        public void setNetAccess(String netAccess) {
            this.netAccess = netAccess;
        }

        /**
         * Returns 0 unless setIndex was called.
         */
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
