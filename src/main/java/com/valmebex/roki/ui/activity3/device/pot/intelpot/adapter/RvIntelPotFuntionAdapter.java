/*
 * Binds a list of function groups in which each row holds its own nested RecyclerView. Row 0 lays
 * its functions out as one grid line through RvIntelPotFuntionMainAdapter, and rows 1 and 2 stack
 * theirs vertically through RvIntelPotFuntionOtherAdapter. Taps on any nested item are routed back
 * through a single FuntionOnClickListener. potNotify fans pot updates out to whichever nested
 * adapters have been built so far. A nested adapter is created anew on every bind of its row, so
 * each field holds the one from that row's latest bind.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot.adapter;

import android.view.View;

import androidx.annotation.NonNull;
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

public class RvIntelPotFuntionAdapter extends BaseQuickAdapter<List<DeviceConfigurationFunctions>, BaseViewHolder> {
    /**
     * Device guid handed to each nested adapter, which uses it to look up its starting pot.
     */
    String mGuid;

    /**
     * Single receiver for taps from all nested lists, set through addFuntionOnClickListener. While
     * it is null, taps are ignored.
     */
    FuntionOnClickListener funtionOnClickListener;

    /**
     * Nested adapters for rows 0, 1 and 2. Each stays null until its row is first bound, which is
     * why potNotify checks every one before forwarding.
     */
    private RvIntelPotFuntionMainAdapter rvMainAdapter;
    private RvIntelPotFuntionOtherAdapter rvOtherAdapter;
    private RvIntelPotFuntionOtherAdapter rvOtherAdapter2;

    public void addFuntionOnClickListener(FuntionOnClickListener listener) {
        this.funtionOnClickListener = listener;
    }

    /**
     * Forwards fresh pot state to the nested adapters already created.
     */
    public void potNotify(Pot pot) {
        if (rvMainAdapter != null) {
            rvMainAdapter.potNotify(pot);
        }
        if (rvOtherAdapter != null) {
            rvOtherAdapter.potNotify(pot);
        }
        if (rvOtherAdapter2 != null) {
            rvOtherAdapter2.potNotify(pot);
        }
    }

    public RvIntelPotFuntionAdapter(String guid) {
        super(R.layout.item_funtion);
        this.mGuid = guid;
    }

    @Override
    protected void convert(BaseViewHolder helper, List<DeviceConfigurationFunctions> item) {
        // The row index is found by looking the group up in this adapter's data, and it alone
        // decides the layout and nested adapter. Rows past index 2 get no nested adapter at all.
        int itemPosition = getItemPosition(item);

        if (itemPosition == 0) {
            RecyclerView rvMain = helper.getView(R.id.rv_main_func);
            // The span count equals the group size, so every function fits on one line; with three
            // functions, each tile takes a third of the width.
            rvMain.setLayoutManager(new GridLayoutManager(getContext(), item.size()));
            rvMain.setAdapter(rvMainAdapter = new RvIntelPotFuntionMainAdapter(mGuid));
            rvMainAdapter.setNewInstance(item);
            rvMainAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    DeviceConfigurationFunctions data = rvMainAdapter.getItem(position);
                    if (funtionOnClickListener != null) {
                        funtionOnClickListener.onClick(data);
                    }
                }
            });
        } else if (itemPosition == 1) {
            // Rows 1 and 2 reuse the same view id as row 0 because the item layout is shared, but
            // they swap the grid for a vertical list.
            RecyclerView rvOther = helper.getView(R.id.rv_main_func);
            rvOther.setLayoutManager(new LinearLayoutManager(getContext()));
            rvOther.setAdapter(rvOtherAdapter = new RvIntelPotFuntionOtherAdapter(mGuid));
            rvOtherAdapter.setNewInstance(item);
            rvOtherAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    DeviceConfigurationFunctions data = rvOtherAdapter.getItem(position);
                    if (funtionOnClickListener != null) {
                        funtionOnClickListener.onClick(data);
                    }
                }
            });
        } else if (itemPosition == 2) {
            RecyclerView rvOther = helper.getView(R.id.rv_main_func);
            rvOther.setLayoutManager(new LinearLayoutManager(getContext()));
            rvOther.setAdapter(rvOtherAdapter2 = new RvIntelPotFuntionOtherAdapter(mGuid));
            rvOtherAdapter2.setNewInstance(item);
            rvOtherAdapter2.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    DeviceConfigurationFunctions data = rvOtherAdapter2.getItem(position);
                    if (funtionOnClickListener != null) {
                        funtionOnClickListener.onClick(data);
                    }
                }
            });
        }
    }

    /**
     * Callback for a tapped function; it receives the item read from whichever nested adapter was
     * tapped.
     */
    public interface FuntionOnClickListener {
        void onClick(DeviceConfigurationFunctions data);
    }
}
