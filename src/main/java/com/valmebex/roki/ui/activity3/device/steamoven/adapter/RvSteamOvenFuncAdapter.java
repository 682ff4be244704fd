/*
 * Each outer row binds a nested RecyclerView and fills it with one group of functions. The first
 * item's modelCode decides whether that group gets the main adapter or the other adapter. Taps in
 * any nested list go to the single listener set with addFuntionOnClickListener. The click lambda
 * reads that field at tap time, so the listener may be set after rows are bound.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;

import java.util.List;

/**
 * Steam oven function list: each row is one group of functions, the main group ("mainFunc") as a
 * grid, the other groups as lists; a tap goes to the FuntionOnClickListener.
 */
public class RvSteamOvenFuncAdapter extends BaseQuickAdapter<List<DeviceConfigurationFunctions>, BaseViewHolder> {

    public interface FuntionOnClickListener {
        void onClick(DeviceConfigurationFunctions func);
    }

    private FuntionOnClickListener funtionOnClickListener;

    public RvSteamOvenFuncAdapter() {
        super(R.layout.abs_integrated_local_recipe_layout);
    }

    public void addFuntionOnClickListener(FuntionOnClickListener listener) {
        this.funtionOnClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, List<DeviceConfigurationFunctions> item) {
        RecyclerView recyclerView = holder.getView(R.id.rv_main_func);
        BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> adapter;
        // item.get(0) requires every group to be non-empty, and the first entry alone decides the
        // layout for the whole group.
        if ("mainFunc".equals(item.get(0).modelCode)) {
            // The column count is the group size capped at 4 and kept at least 1: 3 items give 3
            // columns, 7 give 4.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, Math.min(item.size(), 4))));
            adapter = new RvSteamOvenFuncMainAdapter();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new RvSteamOvenFuncOtherAdapter();
        }
        // A fresh adapter and click listener are made on every bind, so a recycled row replaces
        // the previous group's adapter and listener.
        recyclerView.setAdapter(adapter);
        adapter.setNewInstance(item);
        adapter.setOnItemClickListener((a, view, position) -> {
            if (funtionOnClickListener != null) {
                funtionOnClickListener.onClick(adapter.getItem(position));
            }
        });
    }
}
