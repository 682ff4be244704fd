/*
 * Builds a two-level list of all devices that have instructions. Each category row shows its name
 * and a nested grid with columnCount columns, filled by a newly built AllDeviceInstructItemAdapter
 * that holds the category's child devices. type, isNeedCountDown and activityId are passed on
 * unchanged to every nested adapter.
 */
package com.valmebex.roki.ui.activity3.mine.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.net.request.bean.GetDeviceInstructListBean;

public class AllDeviceInstructAdapter extends BaseQuickAdapter<GetDeviceInstructListBean.Data, BaseViewHolder> {

    String type;
    int timeCount;
    /**
     * Starts at 4 columns. updateColumnCount rebinds every row, so each nested grid gets a new
     * layout manager with the new count.
     */
    int columnCount = 4;


    boolean isNeedCountDown;
    String activityId;

    /**
     * Holds only the nested adapter created by the most recent convert call, because each bind
     * overwrites it.
     */
    AllDeviceInstructItemAdapter adapter;

    public AllDeviceInstructAdapter(String type, boolean isNeedCountDown, String activityId) {
        super(R.layout.item_all_dev_instruct);
        this.type = type;
        this.isNeedCountDown = isNeedCountDown;
        this.activityId = activityId;
    }

    /**
     * The count goes only to the nested adapter that was bound last; other category rows' adapters
     * are not updated by this call.
     */
    public void updateTime(int count) {
        timeCount = count;
        if (adapter != null) {
            adapter.updateTime(timeCount);
        }
    }

    public void updateColumnCount(int count) {
        columnCount = count;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, GetDeviceInstructListBean.Data data) {
        holder.setText(R.id.tv_dt, data.deviceCategoryName);
        RecyclerView rvAllInstruct = holder.getView(R.id.rv_all_instruct);
        // A fresh layout manager and a fresh adapter are created on every bind, so a recycled row
        // never keeps the devices of another category.
        rvAllInstruct.setLayoutManager(new GridLayoutManager(getContext(), columnCount, RecyclerView.VERTICAL, false));
        adapter = new AllDeviceInstructItemAdapter(type, isNeedCountDown, activityId);
        rvAllInstruct.setAdapter(adapter);
        adapter.addData(data.childs);
    }
}
