/*
 * Shows a bottom-anchored dialog listing HealthStateBean items in a RecyclerView, where tapping an
 * item flips its checked flag. The flags are changed on the caller's own list objects, so the
 * selection lives in those beans. Complete calls the PickListener with no arguments, and the
 * caller reads the result from its list or from getDataList. Cancel only dismisses and leaves any
 * toggles already made in place.
 */
package com.valmebex.roki.jetpack.ui.health.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.health.adapter.HealthStateAdapter;
import com.valmebex.roki.jetpack.ui.health.bean.HealthStateBean;
import com.valmebex.roki.ui.view.RecycleGridDivider;
import com.valmebex.roki.utils.DensityUtil;

import java.util.List;

/**
 * 体质信息选择器
 */
public class PhysicalInfoDialog extends BaseDialog {

    private PickListener listener;

    HealthStateAdapter stateAdapter;

    public PhysicalInfoDialog(Context context, List<HealthStateBean> dataList) {
        super(context);
        init(context, dataList);
    }

    protected void init(Context context, List<HealthStateBean> dataList) {
        setContentView(R.layout.dialog_body_info);
        setCanceledOnTouchOutside(true);
        setGravity(Gravity.BOTTOM);

        if (context instanceof Activity) {
            int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            this.setWidth(screenWidth);
        }

        findViewById(R.id.btn_complete).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.body_rv);
        stateAdapter = new HealthStateAdapter(true);
        stateAdapter.setList(dataList);
        stateAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads and flips the bean in the caller's dataList by position, so that list must
            // match the adapter's item order.
            boolean itemChecked = dataList.get(position).isChecked();
            dataList.get(position).setChecked(!itemChecked);
            // Rebinds every row so the toggled item's checked look is redrawn.
            stateAdapter.notifyDataSetChanged();
        });
        recyclerView.addItemDecoration(new RecycleGridDivider(DensityUtil.dip2px(context, 10f)));
        recyclerView.setAdapter(stateAdapter);

    }

    public List<HealthStateBean> getDataList() {
        // Returns null only while stateAdapter is unset; after init it returns the adapter's
        // current items.
        return stateAdapter == null ? null : stateAdapter.getData();
    }

    public void setListener(PickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_complete) {
            if (listener != null) {
                // No value is passed; the receiver reads the checked flags itself.
                listener.onConfirm();
            }
            dismiss();
        }
    }

    public interface PickListener {
        void onConfirm();
    }
}
