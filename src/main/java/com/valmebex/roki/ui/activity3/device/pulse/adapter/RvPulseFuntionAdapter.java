/*
 * Outer list adapter in which each row holds a list of functions and renders it in a nested
 * RecyclerView. The row at position 0 gets a grid of main functions backed by
 * RvPulseMainItemAdapter. The row at position 1 gets a vertical list backed by
 * RvPulseOtherItemAdapter. Clicks in either nested adapter are forwarded to the one registered
 * FuntionOnClickListener. NotifyTime and NotifyConnect push updates into the main nested adapter,
 * which exists only once row 0 has been bound.
 */
package com.valmebex.roki.ui.activity3.device.pulse.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;

import java.util.List;

public class RvPulseFuntionAdapter extends BaseQuickAdapter<List<DeviceConfigurationFunctions>, BaseViewHolder> {
    /**
     * Reassigned on every bind of its row, so these fields always refer to the most recently
     * created nested adapter.
     */
    private RvPulseMainItemAdapter rvPulseMainItemAdapter;
    private RvPulseOtherItemAdapter rvPulseOtherItemAdapter;

    public RvPulseFuntionAdapter() {
        super(R.layout.item_funtion);
    }

    public interface FuntionOnClickListener {
        void onClick(DeviceConfigurationFunctions deviceConfigurationFunctions);
    }

    /**
     * Only one listener is kept; adding another replaces it, and while it is null, taps are
     * ignored.
     */
    FuntionOnClickListener funtionOnClickListener;

    public void addFuntionOnClickListener(FuntionOnClickListener funtionOnClickListener) {
        this.funtionOnClickListener = funtionOnClickListener;
    }


    /**
     * Requires row 0 to have been bound already, because the main adapter is only assigned inside
     * convert.
     */
    public void NotifyTime(String timeStr) {
        rvPulseMainItemAdapter.timeNotify(timeStr);
    }

    public void NotifyConnect(Boolean state) {
        // Skips the update when row 0 has not been bound yet.
        if (rvPulseMainItemAdapter != null) {
            rvPulseMainItemAdapter.NotifyConnect(state);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, List<DeviceConfigurationFunctions> deviceConfigurationFunctions) {
        // The position of the bound list chooses the layout; rows at any position other than 0 or
        // 1 get no nested setup.
        int itemPosition = getItemPosition(deviceConfigurationFunctions);
        if (itemPosition == 0) {
            RecyclerView recyclerView = holder.getView(R.id.rv_main_func);
            // The column count equals the number of main functions, so all of them share one row;
            // for example, three functions give three columns.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), deviceConfigurationFunctions.size()));
            rvPulseMainItemAdapter = new RvPulseMainItemAdapter();
            recyclerView.setAdapter(rvPulseMainItemAdapter);
            rvPulseMainItemAdapter.setNewInstance(deviceConfigurationFunctions);
            rvPulseMainItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                    // The clicked item is read from the nested adapter by its index, not from the
                    // outer row.
                    DeviceConfigurationFunctions item = rvPulseMainItemAdapter.getItem(i);
                    if (funtionOnClickListener != null) {
                        funtionOnClickListener.onClick(item);
                    }
                }
            });
        } else if (itemPosition == 1) {
            RecyclerView recyclerView = holder.getView(R.id.rv_main_func);
            // Secondary functions are stacked vertically, one per row.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            rvPulseOtherItemAdapter = new RvPulseOtherItemAdapter();
            recyclerView.setAdapter(rvPulseOtherItemAdapter);
            rvPulseOtherItemAdapter.setNewInstance(deviceConfigurationFunctions);
            rvPulseOtherItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                    DeviceConfigurationFunctions item = rvPulseOtherItemAdapter.getItem(i);
                    if (funtionOnClickListener != null) {
                        funtionOnClickListener.onClick(item);
                    }
                }
            });

        }
    }
}
