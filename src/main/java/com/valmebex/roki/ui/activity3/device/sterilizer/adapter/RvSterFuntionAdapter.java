/*
 * Renders a sterilizer's functions as two stacked rows, where each item in the outer adapter is
 * itself a list of functions. The list at position 0 becomes a one-row grid driven by
 * RvSterFuntionMainAdapter, and the list at position 1 becomes a vertical list driven by
 * RvSterFuntionOtherAdapter. A tap on either inner list is passed to one shared listener along
 * with the tapped function. potNotify passes device state on to whichever inner adapters have been
 * created.
 */
package com.valmebex.roki.ui.activity3.device.sterilizer.adapter;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.Sterilizer.AbsSterilizer;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;

import java.util.List;

public class RvSterFuntionAdapter  extends BaseQuickAdapter<List<DeviceConfigurationFunctions>, BaseViewHolder> {
    public RvSterFuntionAdapter() {
        super(R.layout.item_funtion);
    }
    /**
     * Each time row 0 or row 1 is bound, a new inner adapter is created and stored here, so these
     * fields hold the latest one. They stay null until that row is bound, which is why potNotify
     * checks them.
     */
    private RvSterFuntionMainAdapter rvMainAdapter;
    private RvSterFuntionOtherAdapter rvOtherAdapter;
    @Override
    protected void convert(BaseViewHolder holder, List<DeviceConfigurationFunctions> item) {
        // The position comes from where this list sits in the outer data, so the first list is the
        // main group and the second is the other group. Any later list is bound with nothing set.
        final int itemPosition = getItemPosition(item);
        if (itemPosition == 0) {
            final RecyclerView rvMain = holder.getView(R.id.rv_main_func);
            // One column per function puts the whole main group on a single row, e.g. 4 functions
            // give a 4-column grid. An empty list still gets one column, as GridLayoutManager
            // rejects a span count of 0.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), Math.max(1, item.size()));
            rvMain.setLayoutManager(gridLayoutManager);
            rvMainAdapter = new RvSterFuntionMainAdapter();
            rvMain.setAdapter(rvMainAdapter);
            rvMainAdapter.setNewInstance(item);
            rvMainAdapter.setOnItemClickListener((adapter, view, position) -> {
                final DeviceConfigurationFunctions functions = rvMainAdapter.getItem(position);
                if(funtionOnClickListener != null) {
                    funtionOnClickListener.onClick(functions);
                }
            });
        } else  if (itemPosition == 1) {
            // Row 1 uses the same item layout as row 0 and clears its background, so the rounded
            // background each inner card sets is what shows.
            final RelativeLayout rlOther = holder.getView(R.id.rl_bg);
            rlOther.setBackgroundResource(R.color.transparent);

            final RecyclerView rvOther = holder.getView(R.id.rv_main_func);
            final LinearLayoutManager  linearLayoutManager  = new LinearLayoutManager (getContext());
            rvOther.setLayoutManager(linearLayoutManager);

            // The row is rebound, so the RecyclerView gets its decoration only once.
            if (rvOther.getItemDecorationCount() == 0) {
                VerticalItemDecoration decorationBottom = new VerticalItemDecoration(16, getContext());
                rvOther.addItemDecoration(decorationBottom);
            }

            rvOtherAdapter = new RvSterFuntionOtherAdapter();
            rvOther.setAdapter(rvOtherAdapter);
            rvOtherAdapter.setNewInstance(item);
            rvOtherAdapter.setOnItemClickListener((adapter, view, position) -> {
                final DeviceConfigurationFunctions functions = rvOtherAdapter.getItem(position);
                if(funtionOnClickListener != null) {
                    funtionOnClickListener.onClick(functions);
                }
            });
        }
    }

    /**
     * One listener is shared by both inner adapters. While it is null, taps do nothing, and each
     * call to addFuntionOnClickListener replaces the previous listener rather than adding another.
     */
    FuntionOnClickListener funtionOnClickListener;

    public void addFuntionOnClickListener(FuntionOnClickListener listener) {
        funtionOnClickListener = listener;
    }

    public interface FuntionOnClickListener {
        void onClick(DeviceConfigurationFunctions functions);
    }

    /**
     * If potNotify is called before either row has been bound, it reaches nothing, because the
     * inner adapters do not exist yet.
     */
    public void potNotify(AbsSterilizer absSterilizer) {
        if (rvMainAdapter != null) {
            rvMainAdapter.potNotify(absSterilizer);
        }
        if (rvOtherAdapter != null) {
            rvOtherAdapter.potNotify(absSterilizer);
        }
    }
}
