/*
 * Outer list whose rows are each a group of functions sharing a model code; binding a row builds a
 * nested RecyclerView with the matching child adapter. Background and main groups get a grid of at
 * most four columns, while the two other groups get a vertical list backed by the other-function
 * adapter. Clicks in any child are forwarded to one FuntionOnClickListener. notify fans device
 * state out only to child adapters already created, so rows must be bound before device updates
 * can reach them.
 */
package com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.BackgroundFunc;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.stoveSterilizerOne.AbsStoveSterilizerOne;
import com.valmebex.roki.R;

import java.util.List;

//显示功能
public class RvStoveStrtilizerFuncAdapter extends BaseQuickAdapter<List<DeviceConfigurationFunctions>, BaseViewHolder> {
    BackgroundFunc mBackgroundFunc;

    public void setBackgroundFunc(BackgroundFunc mBackgroundFunc) {
        this.mBackgroundFunc = mBackgroundFunc;
    }

    /**
     * Each field holds the child adapter created by the most recent bind of its group. Binding
     * again replaces it, so notify reaches only the latest one, and if two groups share a model
     * code only the last one bound is refreshed.
     */
    private RvStoveSterilizeMainAdapter rvFuncMainAdapter;
    private RvStoveSterilizerBackAdapter rvBackAdapter;
    private RvStoveSterilizerOtherAdapter rvOtherAdapter;
    private RvStoveSterilizerOtherAdapter rvOtherAdapter2;

    /**
     * The listener is read at click time, so it can be set before or after rows are bound.
     */
    public void addFuntionOnClickListener(FuntionOnClickListener listener) {
        this.funtionOnClickListener = listener;
    }

    /**
     * Child adapters that have not been created yet are null and skipped; each existing one stores
     * the device and redraws itself.
     */
    public void notify(AbsStoveSterilizerOne device) {
        if (rvBackAdapter != null) {
            rvBackAdapter.notify(device);
        }
        if (rvFuncMainAdapter != null) {
            rvFuncMainAdapter.notify(device);
        }
        if (rvOtherAdapter != null) {
            rvOtherAdapter.notify(device);
        }
        if (rvOtherAdapter2 != null) {
            rvOtherAdapter2.notify(device);
        }
    }

    public RvStoveStrtilizerFuncAdapter() {
        super(R.layout.item_funtion);
    }

    FuntionOnClickListener funtionOnClickListener;

    @Override
    protected void convert(BaseViewHolder helper, List<DeviceConfigurationFunctions> item) {
        // The group kind comes from the first element's modelCode, so every group must be
        // non-empty, because get(0) throws on an empty list. A model code matching no case leaves
        // the nested RecyclerView as it was, including any adapter left from a recycled row.
        switch (item.get(0).modelCode) {
            case "backgroundFunc":
                RecyclerView backRecyclerView = helper.getView(R.id.rv_main_func);
                // Columns equal the group size up to four: three functions give three columns and
                // six give four, and the child adapter then shows only the first four.
                GridLayoutManager manager = new GridLayoutManager(getContext(), Math.min(item.size(), 4));
                backRecyclerView.setLayoutManager(manager);
                rvBackAdapter = new RvStoveSterilizerBackAdapter();
                backRecyclerView.setAdapter(rvBackAdapter);
                rvBackAdapter.setNewInstance(item);
                rvBackAdapter.setBackgroundFunc(mBackgroundFunc);
                rvBackAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // The position refers to the child adapter, so the clicked function is
                        // looked up there and passed on unchanged; without a listener the click is
                        // dropped.
                        DeviceConfigurationFunctions funtion = rvBackAdapter.getItem(position);
                        if (funtionOnClickListener != null) {
                            funtionOnClickListener.onClick(funtion);
                        }
                    }
                });

                break;
            case "mainFunc":
                RecyclerView functionRecyclerView = helper.getView(R.id.rv_main_func);
                GridLayoutManager manager2 = new GridLayoutManager(getContext(), Math.min(item.size(), 4));
                functionRecyclerView.setLayoutManager(manager2);
                rvFuncMainAdapter = new RvStoveSterilizeMainAdapter();
                functionRecyclerView.setAdapter(rvFuncMainAdapter);
                rvFuncMainAdapter.setNewInstance(item);
                rvFuncMainAdapter.setBackgroundFunc(mBackgroundFunc);
                rvFuncMainAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        DeviceConfigurationFunctions funtion = rvFuncMainAdapter.getItem(position);
                        if (funtionOnClickListener != null) {
                            funtionOnClickListener.onClick(funtion);
                        }
                    }
                });

                break;
            case "otherFun1":
                RecyclerView otherRecyclerView = helper.getView(R.id.rv_main_func);
                // Other groups use a vertical list with no column limit, and the other-function
                // adapter does not cap its rows.
                LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
                otherRecyclerView.setLayoutManager(manager1);
                rvOtherAdapter = new RvStoveSterilizerOtherAdapter();
                otherRecyclerView.setAdapter(rvOtherAdapter);
                rvOtherAdapter.setNewInstance(item);
                rvOtherAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        DeviceConfigurationFunctions funtion = rvOtherAdapter.getItem(position);
                        if (funtionOnClickListener != null) {
                            funtionOnClickListener.onClick(funtion);
                        }
                    }
                });
                break;
            case "otherFun2":
                RecyclerView ohterRecyclerView2 = helper.getView(R.id.rv_main_func);
                LinearLayoutManager manager3 = new LinearLayoutManager(getContext());
                ohterRecyclerView2.setLayoutManager(manager3);
                // A second, separate other-function adapter lets notify refresh both other groups
                // independently of each other.
                rvOtherAdapter2 = new RvStoveSterilizerOtherAdapter();
                ohterRecyclerView2.setAdapter(rvOtherAdapter2);
                rvOtherAdapter2.setNewInstance(item);
                rvOtherAdapter2.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        DeviceConfigurationFunctions funtion = rvOtherAdapter2.getItem(position);
                        if (funtionOnClickListener != null) {
                            funtionOnClickListener.onClick(funtion);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Receives the DeviceConfigurationFunctions the user tapped in any child list, whichever group
     * it belongs to.
     */
    public interface FuntionOnClickListener {
        void onClick(DeviceConfigurationFunctions funtion);
    }

}
