/*
 * Lists area names for a picker and colours the row at the selected index differently from all
 * other rows, which are grey. setIndex stores the new index and rebinds every row, so the
 * highlight moves. The index starts at 0, so the first row is highlighted before any call.
 */
package com.valmebex.roki.ui.activity3.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valmebex.base.BaseAdapter;
import com.valmebex.roki.R;
import com.valmebex.roki.net.request.bean.GetListAllAreaBean;
import com.valmebex.roki.ui.mdialog.AppAdapter;

public class RvAreaSelectAdapter extends AppAdapter<GetListAllAreaBean.ChildsDTOX.ChildsDTO> {

    /**
     * Position of the highlighted row. It is not range-checked; a value outside the list
     * highlights no row.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    /**
     * Rebinding every row, not just two, clears the old highlight along with drawing the new one.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public RvAreaSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Resolves a colour resource to a colour value through the adapter's context.
     */
    private int getColorSkin(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private final TextView mPickerView;

        ViewHolder() {
            super(R.layout.item_area_picker);
            mPickerView = (TextView) findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position) {
            GetListAllAreaBean.ChildsDTOX.ChildsDTO item = getItem(position);
            // A null item is skipped, so the row keeps whatever text and colour it had before.
            if (item != null) {
                mPickerView.setText(item.areaName);
                if (position == index) {
                    mPickerView.setTextColor(getColorSkin(R.color.text_color_device_category));
                } else {
                    mPickerView.setTextColor(getColorSkin(R.color.text_color_gray));
                }
            }
        }
    }
}
