/*
 * Shows top-level area entries from GetListAllAreaBean as rows in the item_area_picker layout. The
 * row at position index is colored as selected and every other row is gray. setIndex moves the
 * highlight and rebinds the whole list.
 */
package com.valmebex.roki.ui.activity3.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.valmebex.base.BaseAdapter;
import com.valmebex.roki.R;
import com.valmebex.roki.net.request.bean.GetListAllAreaBean;
import com.valmebex.roki.ui.mdialog.AppAdapter;

public class RvProvinceSelectAdapter extends AppAdapter<GetListAllAreaBean> {
    //位置
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        // Rebinds every row, because both the old and the new selected rows need their colors
        // changed.
        notifyDataSetChanged();
    }

    public RvProvinceSelectAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RvProvinceSelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private final TextView mPickerView;

        ViewHolder() {
            super(R.layout.item_area_picker);
            mPickerView = (TextView) findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position) {
            GetListAllAreaBean item = getItem(position);
            if (item != null) {
                mPickerView.setText(item.areaName);
                // The comparison runs on every bind, so recycled rows never keep a stale highlight
                // color.
                if (position == index) {
                    mPickerView.setTextColor(getColorSkin(R.color.text_color_device_category));
                } else {
                    mPickerView.setTextColor(getColorSkin(R.color.text_color_gray));
                }
            }
        }
    }

    private int getColorSkin(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }
}
