/*
 * Lists the dishwasher's consumables notices, each as a name and a description. initView builds an
 * empty list adapter, and dealData then fills it from the BackgroundFunc found in the intent, so
 * dealData relies on initView having run first.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.BackgroundFunc;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;

/**
 * The dishwasher's consumables notices (e.g. rinse aid, salt): the device's background functions,
 * handed over by the settings page under "FunParams" (a bundle holding the BackgroundFunc).
 */
public class DishConsNotifiActivity extends DeviceBaseFuntionActivity {

    private BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dish_cons_notifi;
    }

    @Override
    protected void initView() {
        RecyclerView rvConsumables = findViewById(R.id.rv_consumables);
        rvConsumables.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder>(R.layout.item_funtion_other) {
            @Override
            protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions item) {
                holder.setText(R.id.tv_model_name, item.functionName);
                holder.setText(R.id.tv_model_desc, item.desc);
            }
        };
        // The adapter starts empty, and rows appear only once dealData sets its list.
        rvConsumables.setAdapter(adapter);
    }

    @Override
    protected void dealData() {
        setTitle("耗材通知");
        // The outer extra and the value inside it both use the key FunParams.
        Bundle funParams = getIntent().getBundleExtra("FunParams");
        Object func = funParams == null ? null : funParams.getSerializable("FunParams");
        // A missing bundle, a value of another type or a null function list all leave the list
        // empty rather than failing.
        if (func instanceof BackgroundFunc && ((BackgroundFunc) func).deviceConfigurationFunctions != null) {
            adapter.setList(((BackgroundFunc) func).deviceConfigurationFunctions);
        }
    }
}
