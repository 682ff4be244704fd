/*
 * Renders each outer item, a list of functions, as a row holding its own vertical RecyclerView.
 * convert builds a new inner adapter on every bind, fills it with that group, and forwards inner
 * row clicks to the single listener set through addFuntionOnClickListener. The hidKit given to
 * setHidKit is read when an inner row binds, so it should be set before the rows are shown.
 */
package com.valmebex.roki.ui.activity3.device.hidkit.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.hidkit.AbsHidKit;
import com.valmebex.roki.R;

import java.util.List;

/**
 * The voice terminal's function groups, one row each, every group a nested list of function rows.
 * The voice entry ("voice") shows whether the kit is connected over Bluetooth.
 */
public class RvHidKitFuntionAdapter extends BaseQuickAdapter<List<DeviceConfigurationFunctions>, BaseViewHolder> {

    private FuntionOnClickListener funtionOnClickListener;
    private AbsHidKit hidKit;

    public RvHidKitFuntionAdapter() {
        super(R.layout.item_funtion);
    }

    public void setHidKit(AbsHidKit hidKit) {
        this.hidKit = hidKit;
    }

    public void addFuntionOnClickListener(FuntionOnClickListener listener) {
        this.funtionOnClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, List<DeviceConfigurationFunctions> item) {
        RecyclerView rv = helper.getView(R.id.rv_main_func);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The anonymous subclass keeps the base row binding and only replaces the description of
        // the row whose functionCode is "voice", using the connection text computed from hidKit.
        RvHidKitFuncOtherItemAdapter rowAdapter = new RvHidKitFuncOtherItemAdapter() {
            @Override
            protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions functions) {
                super.convert(holder, functions);
                if ("voice".equals(functions.functionCode)) {
                    holder.setText(R.id.tv_model_desc, RvHidKitFuntionAdapterKt.getBluetoothConnectState(hidKit));
                }
            }
        };
        rv.setAdapter(rowAdapter);
        rowAdapter.setNewInstance(item);
        rowAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The listener is read at click time, so one registered after binding still receives
            // clicks; with none set, clicks are ignored.
            if (funtionOnClickListener != null) {
                funtionOnClickListener.onClick(rowAdapter.getItem(position));
            }
        });
    }

    public interface FuntionOnClickListener {
        void onClick(DeviceConfigurationFunctions func);
    }
}
