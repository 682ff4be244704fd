/*
 * Shows a list of time strings, each with an edit icon. Tapping the icon reports the row's
 * position and its string to a single registered listener.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;

public class RvMultiDishWarmItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Only one listener is held at a time. It may be null, in which case taps are ignored.
     */
    OnEditClickListener onEditClickListener;

    public RvMultiDishWarmItemAdapter() {
        super(R.layout.item_multi_dish_warm);
    }


    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ImageView img_edit = holder.getView(R.id.img_edit);
        if (item != null) {
            holder.setText(R.id.tv_time, item);
            // A new click listener is attached on every bind. It reads holder.getAdapterPosition()
            // at tap time, so the reported position reflects any inserts or removals made since
            // binding. The item string, by contrast, is captured at bind time.
            img_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEditClickListener != null) {
                        onEditClickListener.onEditClick(holder.getAdapterPosition(), item);
                    }

                }
            });
        }

    }

    /**
     * Despite the name, this replaces any previously set listener instead of adding another one.
     */
    public void addOnEditClickListener(OnEditClickListener listener) {
        this.onEditClickListener = listener;
    }

    public interface OnEditClickListener {
        void onEditClick(int position, String timeStr);
    }

}
