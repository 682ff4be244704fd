/*
 * A GridView that shows nested device lists through a DeviceAdapter, which it creates on first
 * use.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.valmebex.common.pojos.DeviceItemList;

import java.util.List;

public class DeviceGridView extends GridView {
    protected DeviceAdapter adapter;

    public DeviceGridView(Context context) {
        super(context);
    }

    public DeviceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DeviceGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {

    }

    /**
     * The adapter is made and attached only on the first call. Later calls reuse it and just pass
     * the new nested list on, so the grid keeps one adapter.
     */
    public void loadData(List<List<DeviceItemList>> itemList) {
        if (adapter == null) {
            adapter = new DeviceAdapter(getContext());
            setAdapter(adapter);
        }
        adapter.loadData(itemList);
    }

}
