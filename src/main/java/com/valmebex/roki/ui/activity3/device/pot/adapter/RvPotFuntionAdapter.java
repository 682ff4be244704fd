/*
 * Shows device functions in groups: each outer row holds a list of functions, and the row's
 * position picks how the nested RecyclerView in item_funtion lays them out. Row 0 is a single-row
 * grid, and rows 1 and 2 are vertical lists. Each row is backed by a fresh inner adapter kept in a
 * field. Taps on inner items go to one shared listener, and potNotify pushes pot state to stored
 * inner adapters.
 */
package com.valmebex.roki.ui.activity3.device.pot.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.roki.R;

import java.util.List;

public class RvPotFuntionAdapter extends BaseQuickAdapter<List<DeviceConfigurationFunctions>, BaseViewHolder> {

    /**
     * Replaced each time row 0 is bound, so it refers to the most recently created main adapter.
     */
    private RvPotFuntionMainAdapter rvMainAdapter;

    private RvPotFuntionOtherAdapter rvOtherAdapter;

    /**
     * Inner adapter for row 2, replaced on each bind of that row.
     */
    private RvPotFuntionOtherAdapter rvOtherAdapter2;

    /**
     * Single receiver for taps from the inner adapters; while null, taps are ignored.
     */
    FuntionOnClickListener funtionOnClickListener;

    /**
     * Click handlers read this field at tap time, so setting it after rows are bound still takes
     * effect.
     */
    public void addFuntionOnClickListener(FuntionOnClickListener onClickListener) {
        this.funtionOnClickListener = onClickListener;
    }

    /**
     * Reaches only adapters already created; before the first bind both fields are null and the
     * call does nothing.
     */
    public void potNotify(Pot pot) {
        if (rvMainAdapter != null) {
            rvMainAdapter.potNotify(pot);
        }
        if (rvOtherAdapter != null) {
            rvOtherAdapter.potNotify(pot);
        }
    }

    public RvPotFuntionAdapter() {
        super(R.layout.item_funtion);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<DeviceConfigurationFunctions> data) {
        // Rows past index 2 get no layout manager or adapter.
        int itemPosition = getItemPosition(data);
        if (itemPosition == 0) {
            RecyclerView recyclerView = helper.getView(R.id.rv_main_func);
            // One column per function so all fit in one row, e.g. four functions give four
            // columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), data.size());
            recyclerView.setLayoutManager(gridLayoutManager);
            // A new adapter is made on every bind, so potNotify targets the one now showing.
            rvMainAdapter = new RvPotFuntionMainAdapter();
            recyclerView.setAdapter(rvMainAdapter);
            rvMainAdapter.setNewInstance(data);
            rvMainAdapter.setOnItemClickListener((adapter, view, position) -> {
                DeviceConfigurationFunctions functions = rvMainAdapter.getItem(position);
                if (funtionOnClickListener != null) {
                    funtionOnClickListener.onClick(functions);
                }
            });
        } else if (itemPosition == 1) {
            RecyclerView recyclerView = helper.getView(R.id.rv_main_func);
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(gridLayoutManager);
            // Same wiring as row 0, but one function per line.
            rvOtherAdapter = new RvPotFuntionOtherAdapter();
            recyclerView.setAdapter(rvOtherAdapter);
            rvOtherAdapter.setNewInstance(data);
            rvOtherAdapter.setOnItemClickListener((adapter, view, position) -> {
                DeviceConfigurationFunctions functions = rvOtherAdapter.getItem(position);
                if (funtionOnClickListener != null) {
                    funtionOnClickListener.onClick(functions);
                }
            });
        } else if (itemPosition == 2) {
            RecyclerView recyclerView = helper.getView(R.id.rv_main_func);
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(gridLayoutManager);
            rvOtherAdapter2 = new RvPotFuntionOtherAdapter();
            recyclerView.setAdapter(rvOtherAdapter2);
            rvOtherAdapter2.setNewInstance(data);
            rvOtherAdapter2.setOnItemClickListener((adapter, view, position) -> {
                DeviceConfigurationFunctions functions = rvOtherAdapter2.getItem(position);
                if (funtionOnClickListener != null) {
                    funtionOnClickListener.onClick(functions);
                }
            });
        }

    }

    public interface FuntionOnClickListener {
        void onClick(DeviceConfigurationFunctions functions);
    }

}
