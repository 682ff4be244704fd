/*
 * Shows child area entries from GetListAllAreaBean as text rows in the item_area_picker layout.
 * The row whose position equals index gets one color, and every other row is gray. Callers move
 * the highlight with setIndex, which rebinds all rows.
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

public class RvCitySelectAdapter extends AppAdapter<GetListAllAreaBean.ChildsDTOX> {
    //位置
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        // A full rebind is needed because two rows change color: the previously highlighted row
        // and the newly highlighted one.
        notifyDataSetChanged();
    }

    public RvCitySelectAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RvCitySelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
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
            GetListAllAreaBean.ChildsDTOX item = getItem(position);
            if (item != null) {
                mPickerView.setText(item.areaName);
                // The position is compared against index each time a row is bound, so recycled
                // views always get a color that matches the current selection.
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
