/*
 * Shows a heater's functions as a list of rows, each item being one list of functions. Row 0 is
 * the main row, a grid driven by rvMainAdapter; every later row is a vertical list driven by
 * rvOtherAdapter. Both nested adapters are created once with this adapter and reused on every
 * bind, so all other-type rows share the one rvOtherAdapter. Heater state arrives through
 * heaterNotify, is pushed into the nested adapters and stored in absHeater. The rebind then
 * recomputes which rows are visible and which functions they show. Clicks in either nested list
 * are forwarded to funtionOnClickListener.
 */
package com.valmebex.roki.ui.activity3.device.heater.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.roki.R;

import java.util.ArrayList;
import java.util.List;

public class RvHeaterFuntionAdapter extends BaseQuickAdapter<List<DeviceConfigurationFunctions>, BaseViewHolder> {

    private final RvHeaterFuntionMainAdapter rvMainAdapter = new RvHeaterFuntionMainAdapter();
    private final RvHeaterFuntionOtherAdapter rvOtherAdapter = new RvHeaterFuntionOtherAdapter();
    private final List<DeviceConfigurationFunctions> otherDataList = new ArrayList<>();
    /**
     * Receives every function click from both nested lists; while null, clicks are ignored.
     */
    FuntionOnClickListener funtionOnClickListener;
    /**
     * Latest heater state, from the constructor or heaterNotify; when null, convert always shows
     * the main grid and the full other list.
     */
    AbsHeater absHeater;


    public RvHeaterFuntionAdapter() {
        super(R.layout.item_funtion);
    }

    public RvHeaterFuntionAdapter(AbsHeater absHeater) {
        super(R.layout.item_funtion);
        this.absHeater = absHeater;

    }

    public void addFuntionOnClickListener(FuntionOnClickListener onClickListener) {
        this.funtionOnClickListener = onClickListener;
    }

    /**
     * Updates both nested adapters, stores the heater, then rebinds every row so convert
     * recomputes visibility and the shown subset; absHeater must be stored before
     * notifyDataSetChanged or the rebind would use the old state.
     */
    public void heaterNotify(AbsHeater absHeater) {
        if (rvMainAdapter != null) {
            rvMainAdapter.heaterNotify(absHeater);
        }
        if (rvOtherAdapter != null && !rvOtherAdapter.getData().isEmpty()) {
            rvOtherAdapter.heaterNotify(absHeater);
        }
        this.absHeater = absHeater;
        notifyDataSetChanged();
    }

    /**
     * The DIY mode name goes only to the other list, where the custom-mode row shows it.
     */
    public void heaterDIYModeNotify(String diyMode) {
        if (rvOtherAdapter != null) {
            rvOtherAdapter.heaterDIYModeNotify(diyMode);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, List<DeviceConfigurationFunctions> list) {
        if (holder instanceof MainViewHolder) {
            // The same view id is used for both row types because both inflate item_funtion.
            RecyclerView rvMainFunc = holder.getView(R.id.rv_main_func);
            // Setup runs only on the first bind of this view, so the span count and the grid data
            // come from that first list; later lists of a different size leave them unchanged.
            if (rvMainFunc.getAdapter() == null) {
                // One column per function puts them all side by side, e.g. 4 functions give 4
                // columns.
                rvMainFunc.setLayoutManager(new GridLayoutManager(getContext(), list.size()));
                rvMainFunc.setAdapter(rvMainAdapter);
                rvMainAdapter.setOnItemClickListener((adapter, view, position) -> {
                    DeviceConfigurationFunctions functions = rvMainAdapter.getItem(position);
                    if (funtionOnClickListener != null)funtionOnClickListener.onClick(functions);
                });
                rvMainAdapter.setNewInstance(list);
            }
            // A connected heater with sysState 0 hides the grid; a null or disconnected heater
            // keeps it visible.
            if (absHeater != null && absHeater.isConnected() && absHeater.sysState == 0) {
                rvMainFunc.setVisibility(View.GONE);
            } else {
                rvMainFunc.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof OtherViewHolder) {
            RelativeLayout rlBg = holder.getView(R.id.rl_bg);
            rlBg.setBackgroundResource(R.color.transparent);
            RecyclerView rvOtherFunc = holder.getView(R.id.rv_main_func);
            if (rvOtherFunc.getAdapter() == null) {
                rvOtherFunc.setLayoutManager(new LinearLayoutManager(getContext()));
                rvOtherFunc.setAdapter(rvOtherAdapter);
                rvOtherAdapter.setOnItemClickListener((adapter1, view, position) -> {
                    DeviceConfigurationFunctions functions = rvOtherAdapter.getItem(position);
                    if (funtionOnClickListener != null)funtionOnClickListener.onClick(functions);
                });
            }
            // In the same state that hides the grid, only the list's last entry is kept, e.g. a
            // 4-entry list shows subList(3, 4); the size check avoids resetting the data on every
            // bind.
            if (absHeater != null && absHeater.isConnected() && absHeater.sysState == 0) {
                if (rvOtherAdapter.getData().size() != 1) {
                    rvOtherAdapter.setNewInstance(list.subList(list.size() - 1, list.size()));
                }
            } else {
                int newDataSize = list.size();
                // A connected heater in workMode 0 whose list starts with fun_setTemp drops that
                // first entry, e.g. 4 entries give newDataSize 3 and later subList(1, 4).
                if (absHeater != null && absHeater.isConnected() && absHeater.workMode == 0 && list.get(0).functionCode.equals("fun_setTemp")) {
                    newDataSize = list.size() - 1;
                }
                // A changed size sets the full list, or the list without its first entry when
                // that entry is dropped; equal sizes just refresh the rows so status text follows the heater.
                if (newDataSize != rvOtherAdapter.getData().size()) {
                    if (newDataSize == list.size()) {
                        rvOtherAdapter.setNewInstance(list.subList(0, list.size()));
                    } else {
                        rvOtherAdapter.setNewInstance(list.subList(1, list.size()));
                    }
                } else {
                    rvOtherAdapter.notifyItemRangeChanged(0, rvOtherAdapter.getData().size());
                }
            }

        }
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The two view types come from getDefItemViewType; both inflate the same layout, so only
        // the holder class tells convert which row it is binding.
        if (viewType == 100) {
            return new MainViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_funtion, parent, false));
        } else if (viewType == 200) {
            return new OtherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_funtion, parent, false));
        }
        // Any other view type uses the base adapter's holder, which matches neither branch in
        // convert.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Only position 0 is the main row; every other position uses type 200.
        if (position == 0) {
            return 100;
        }
        return 200;
    }

    /**
     * Marker subclass; convert checks it with instanceof to pick the main-row branch.
     */
    public static class MainViewHolder extends BaseViewHolder {
        public MainViewHolder(@NonNull View view) {
            super(view);
        }
    }

    /**
     * Marker subclass for every row after the first.
     */
    public static class OtherViewHolder extends BaseViewHolder {
        public OtherViewHolder(@NonNull View view) {
            super(view);
        }
    }

    public interface FuntionOnClickListener {
        void onClick(DeviceConfigurationFunctions functions);
    }
}
