/*
 * Shows a flat list of tag groups, where title rows and tag rows come from one bean type and are
 * told apart by getItemType. Tapping a tag flips its isSelect flag in place, and the adapter then
 * redraws every row from those flags. The selection lives in the beans rather than in the adapter.
 */
package com.valmebex.roki.ui.activity3.v6device.steamoven.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.v6device.steamoven.bean.HomeTagListGroupBean;

public class RvPopTagAdapter extends BaseMultiItemQuickAdapter<HomeTagListGroupBean, BaseViewHolder> {

    public RvPopTagAdapter() {
        // Both types use the same layout, which holds both a title view and a tag view, so convert
        // must hide the view the row does not use.
        addItemType(HomeTagListGroupBean.TYPE_TITLE, R.layout.item_device_recipe_tag_item);
        addItemType(HomeTagListGroupBean.TYPE_TAG, R.layout.item_device_recipe_tag_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeTagListGroupBean item) {
        switch (item.getItemType()) {
            case HomeTagListGroupBean.TYPE_TITLE:
                holder.setVisible(R.id.tv_title, true);
                holder.setGone(R.id.tv_tag, true);
                holder.setText(R.id.tv_title, item.title);
                break;
            case HomeTagListGroupBean.TYPE_TAG:
                holder.setVisible(R.id.tv_tag, true);
                holder.setGone(R.id.tv_title, true);
                holder.setText(R.id.tv_tag, item.childrenitem.name);
                holder.getView(R.id.tv_tag).setOnClickListener(v -> {
                    // The tap changes the bean itself and then refreshes the whole list, so
                    // setSelected below redraws from the new flag.
                    item.childrenitem.isSelect = !item.childrenitem.isSelect;
                    notifyDataSetChanged();
                });
                holder.getView(R.id.tv_tag).setSelected(item.childrenitem.isSelect);
                break;
        }
    }
}
