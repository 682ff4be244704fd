/*
 * Builds the drinking-water temperature record list. dealData parses the first sub-function's
 * parameters into parallel tempColor and temp lists and turns each label into a numeric
 * temperature with a zero total. It then fills in volumes from the temperatureRecords list passed
 * in the intent, matching by temperature, and hands the rows to the adapter created in initView.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.utils.JsonUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.net.request.bean.PurifierHistoryDataBean;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.waterpurifier.adapter.RvWaterPuifWaterRecordAdapter;
import com.valmebex.roki.ui.activity3.device.waterpurifier.bean.WaterRecordBean;
import com.valmebex.roki.ui.activity3.device.waterpurifier.bean.WaterRecordParamBean;

import java.util.ArrayList;
import java.util.List;

//用水记录
public class WaterPurWaterRecordActivity extends DeviceBaseFuntionActivity {
    private RecyclerView rv_record;
    private RvWaterPuifWaterRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_water_pur_water_record;
    }

    @Override
    protected void initView() {
        rv_record = findViewById(R.id.rv_record);
        rv_record.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new RvWaterPuifWaterRecordAdapter();
        rv_record.setAdapter(adapter);
    }

    @Override
    protected void dealData() {
        setTitle("饮用水温度记录");
        List<WaterRecordBean> listRecoder = new ArrayList<>();
        try {
            WaterRecordParamBean waterRecordParamBean = JsonUtils.json2Pojo(deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions.get(0).functionParams, WaterRecordParamBean.class);
            // tempColor sets the row count. temp is read at the same index, so it needs at least
            // as many entries.
            for (int i = 0; i < waterRecordParamBean.param.tempColor.size(); i++) {
                WaterRecordBean waterRecordBean = new WaterRecordBean();
                waterRecordBean.tempColor = waterRecordParamBean.param.tempColor.get(i);
                waterRecordBean.temp = waterRecordParamBean.param.temp.get(i);
                waterRecordBean.waterTotal = 0;
                // Two named labels map to the fixed values 25 and 100. Any other label uses its
                // first two characters as the number, so a label starting "45" gives 45, and a
                // label with a single-digit start fails to parse.
                if (waterRecordBean.temp.equals("常温")) {
                    waterRecordBean.tempValue = 25;
                } else if (waterRecordBean.temp.equals("沸水")) {
                    waterRecordBean.tempValue = 100;
                } else {
                    waterRecordBean.tempValue = Integer.parseInt(waterRecordBean.temp.substring(0, 2));
                }
                listRecoder.add(waterRecordBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<PurifierHistoryDataBean.PayloadDTO.TemperatureRecordsDTOX> temperatureRecords = (List<PurifierHistoryDataBean.PayloadDTO.TemperatureRecordsDTOX>) getIntent().getSerializableExtra("temperatureRecords");
        for (int i = 0; i < temperatureRecords.size(); i++) {
            for (int j = 0; j < listRecoder.size(); j++) {
                // Rows match on the exact integer temperature. A record of 45 with volume 300 sets
                // that row's total to 300. A later record with the same temperature overwrites the
                // total instead of adding to it. Rows with no matching record keep 0.
                if (temperatureRecords.get(i).temperature.intValue()==listRecoder.get(j).tempValue){
                    listRecoder.get(j).waterTotal=temperatureRecords.get(i).volume.intValue();
                }
            }
        }

        adapter.setNewInstance(listRecoder);

    }
}
