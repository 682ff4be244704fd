/*
 * Shows a steam oven's functions as a grid, one cell per DeviceConfigurationFunctions item, with
 * at most one cell highlighted. The host calls setSelectPosition to choose the highlighted cell.
 * That call stores the index and refreshes only the cells that change. convert then compares each
 * item's position with the stored index and picks the selected or unselected icon for its
 * functionCode. Clicks can reach a listener that receives just the view, which finds the mode
 * through the view's tag.
 */
package com.valmebex.roki.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;
import com.valmebex.roki.listener.OnRecyclerViewItemClickListener;
import com.valmebex.roki.ui.activity3.device.base.adapter.ImageSelectUtil;

import java.util.List;

/**
 * Mode grid of a steam oven: icon and name of each function, the selected one highlighted. Each
 * item view carries its functionCode as tag.
 */
public class DeviceModelAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {

    /**
     * -1 means no cell is highlighted; any other value is an adapter position.
     */
    private int selectPosition = -1;

    public DeviceModelAdapter(List<DeviceConfigurationFunctions> list) {
        super(R.layout.item_device_model, list);
    }

    /**
     * The listener gets only the clicked view, not the position, so it must read functionCode from
     * the view's tag set in convert.
     */
    public DeviceModelAdapter(Context context, List<DeviceConfigurationFunctions> list, OnRecyclerViewItemClickListener listener) {
        this(list);
        setOnItemClickListener((adapter, view, position) -> listener.onItemClick(view));
    }

    /**
     * Rebinds just the old and the new cell instead of the whole grid. For example, moving from 2
     * to 5 refreshes cells 2 and 5.
     */
    public void setSelectPosition(int position) {
        int old = selectPosition;
        selectPosition = position;
        // Skipped when nothing was selected before, since -1 is not a valid position to refresh.
        if (old >= 0) notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions item) {
        // The item's position is looked up in the adapter's data list at bind time and compared
        // with selectPosition.
        boolean selected = getItemPosition(item) == selectPosition;
        // Set on every bind because views are recycled, so the tag always matches the item
        // currently shown.
        holder.itemView.setTag(item.functionCode);
        holder.setText(R.id.tv_model_name, item.functionName);
        ((ImageView) holder.getView(R.id.iv_model)).setImageDrawable(selected
                ? ImageSelectUtil.getResIdSelect(item.functionCode) : ImageSelectUtil.getResIdUnSelect(item.functionCode));
    }
}
