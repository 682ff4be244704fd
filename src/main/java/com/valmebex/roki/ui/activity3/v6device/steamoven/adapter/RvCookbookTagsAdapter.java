/*
 * A list adapter of tag strings with one selected position. The selected row gets the highlight
 * color and a visible bottom view, and other rows are dimmed with the bottom view removed. Binding
 * the selected row calls the registered listener with its text, and `setSelectPosition` rebinds
 * the old and the new rows.
 */
package com.valmebex.roki.ui.activity3.v6device.steamoven.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;

public class RvCookbookTagsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Both are public and start at 0, so the first tag is selected until `setSelectPosition` is
     * called.
     */
    public int selectPosition = 0;
    public int oldSelectPosition = 0;
    TagOnChoicekListener tagOnChoicekListener;

    public RvCookbookTagsAdapter() {
        super(R.layout.item_choice_tag_item);

    }
    public void addFuntionOnChoicekListener(TagOnChoicekListener tagOnChoicekListener) {
        this.tagOnChoicekListener = tagOnChoicekListener;
    }
    @Override
    protected void convert(BaseViewHolder holder, String item) {
        if (item!=null){

            if (holder.getLayoutPosition()==selectPosition){
                holder.setTextColor(R.id.tv_mode, getContext().getColor(R.color.text_color_device_category));
                holder.setVisible(R.id.v_bottom,true);
                // The listener fires whenever the selected row is bound, including redraws and
                // scrolling back into view, not only on taps.
                if (tagOnChoicekListener != null) {
                    tagOnChoicekListener.onClick(item);
                }
            }else {
                holder.setTextColor(R.id.tv_mode, getContext().getColor(R.color.v6_99000000));
                holder.setGone(R.id.v_bottom,true);
            }

            holder.setText(R.id.tv_mode, item);
        }
    }

    /**
     * The old position is saved before it is overwritten so both rows can be rebound. Choosing the
     * same position again notifies that one row twice.
     */
    public void setSelectPosition(int position) {
        oldSelectPosition= selectPosition;
        selectPosition = position;
        notifyItemChanged(oldSelectPosition);
        notifyItemChanged(selectPosition);
    }
    public interface TagOnChoicekListener {
        void onClick(String name);
    }

}
