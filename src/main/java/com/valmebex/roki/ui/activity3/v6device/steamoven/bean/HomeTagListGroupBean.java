package com.valmebex.roki.ui.activity3.v6device.steamoven.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elsaria.plat.pojos.device.ListTagGroupItemBean;

/**
 * A row of the steam oven's recipe tag filter: type 1 is a group title ({@link #title}), type 2 a
 * selectable tag ({@link #childrenitem}, which also carries its group index and selection).
 */
public class HomeTagListGroupBean implements MultiItemEntity {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_TAG = 2;

    private int itemType = TYPE_TAG;
    public String title;
    public ListTagGroupItemBean.ChildrenListDTO childrenitem;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
