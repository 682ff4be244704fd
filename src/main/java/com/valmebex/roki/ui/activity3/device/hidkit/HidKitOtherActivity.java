/*
 * Shows the step list taken from a configured function's params. initView creates the list and its
 * adapter, and dealData fills that adapter. dealData uses the function's name as the title and
 * parses functionParams as JSON into HidKitHomeOtherParams, whose steps become the rows.
 */
package com.valmebex.roki.ui.activity3.device.hidkit;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.utils.JsonUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.HidKitHomeOtherParams;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.hidkit.adapter.RvOtherFuncAdapter;

/**
 * One of the voice terminal's content functions (kitchen knowledge, encyclopedia, stories, life
 * assistant): lists what can be asked, the steps of the function's params (tag, name, description).
 */
public class HidKitOtherActivity extends DeviceBaseFuntionActivity {

    private RvOtherFuncAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hidkit_other;
    }

    @Override
    protected void initView() {
        RecyclerView rvOther = findViewById(R.id.rv_other_func);
        rvOther.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RvOtherFuncAdapter();
        rvOther.setAdapter(adapter);
    }

    @Override
    protected void dealData() {
        // With no function configured, the page keeps its default title and an empty list.
        if (deviceConfigurationFunction == null) {
            return;
        }
        setTitle(deviceConfigurationFunction.functionName);
        try {
            HidKitHomeOtherParams params = JsonUtils.json2Pojo(deviceConfigurationFunction.functionParams, HidKitHomeOtherParams.class);
            // Null params or null steps leave the list empty without a message; only an exception
            // while parsing shows the toast.
            if (params != null && params.getSteps() != null) {
                adapter.setNewInstance(params.getSteps());
            }
        } catch (Exception e) {
            toast("功能参数配置错误");
        }
    }
}
