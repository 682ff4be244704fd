package com.valmebex.roki.ui.view.linkrecipetag.bean;

import java.io.Serializable;

/**
 * One row of the linked list: a group header (isHeader, header text, optional guide video), a
 * group footer (isFooter) or an item (info).
 */
public abstract class BaseGroupedItem<T extends BaseGroupedItem.ItemInfo> implements Serializable {
    public boolean isHeader;
    public boolean isFooter;
    public String header;
    public String videoCover;
    public String configVideo;
    public T info;

    public BaseGroupedItem(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public BaseGroupedItem(T info) {
        this.info = info;
    }

    /** An item's title and the group it belongs to. */
    public static class ItemInfo implements Serializable {
        private String title;
        private String group;

        public ItemInfo(String title, String group) {
            this.title = title;
            this.group = group;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }
    }
}
