/*
 * Shows a three-column grid of device voice categories parsed from this screen's function
 * configuration, and opens a voice list screen for the tapped category. initView builds the grid
 * and its click handler, and dealData fills that same adapter, so the adapter must exist before
 * dealData runs. The tapped item is passed on whole as an intent extra under the key
 * DeviceVoicesBean.
 */
package com.valmebex.roki.ui.activity3.device.hidkit;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elsaria.utils.JsonUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.FunctionSmartHomeParams;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.hidkit.adapter.RvSmartTabAdapter;

import java.util.List;

public class HidKitSmartActivity extends DeviceBaseFuntionActivity {

    private RecyclerView rvHomeTab;
    private RvSmartTabAdapter adapter;

    @Override
    protected void initView() {

        rvHomeTab = findViewById(R.id.rv_home_tab);

        adapter = new RvSmartTabAdapter();

        // Three columns per row, scrolling vertically, not reversed.
        rvHomeTab.setLayoutManager(new GridLayoutManager(this,
                3, RecyclerView.VERTICAL, false));
        rvHomeTab.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads from the adapter field through the outer instance, because the listener's
                // own adapter parameter shadows the field inside this method.
                FunctionSmartHomeParams.DeviceVoicesBean bean = HidKitSmartActivity.this.adapter.getItem(position);

                Intent intent = new Intent();
                intent.setClass(HidKitSmartActivity.this, HidKitVoiceListActivity.class);
                // HidKitVoiceListActivity reads this back with getSerializableExtra under the same
                // key, so both key strings must stay identical.
                intent.putExtra("DeviceVoicesBean", bean);
                startActivity(intent);

            }
        });

    }

    @Override
    protected void dealData() {

        setTitle(deviceConfigurationFunction.functionName);


        // Only the first nested function's parameters are parsed; the title comes from the outer
        // function while the voice data comes from this inner entry.
        String functionParams = deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions.get(0).functionParams;

        try {
            FunctionSmartHomeParams paramBean =
                    JsonUtils.json2Pojo(functionParams, FunctionSmartHomeParams.class);

            List<FunctionSmartHomeParams.DeviceVoicesBean> voicesBeans = paramBean.getDeviceVoices();

            adapter.setNewInstance(voicesBeans);

        } catch (Exception e) {
            // A parse or mapping failure only logs the stack trace, leaving the adapter's data
            // unchanged.
            e.printStackTrace();
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hid_kit_smart;
    }
}
