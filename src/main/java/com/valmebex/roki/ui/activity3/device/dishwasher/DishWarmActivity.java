/*
 * Shows a vertical, swipeable list of time strings for a dishwasher warming function; swiping a
 * row reveals a delete button. initView finds the views, wires the adapter callbacks and swipe
 * menu, and attaches the adapter. dealData fills the shared data list with four fixed times and
 * hands it to the adapter. The delete handler removes the same index from both data and the
 * adapter. Tapping the add row only shows a toast, and edit or row taps only log.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.ToastUtils;
import com.elsaria.utils.LogUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.device.dishwasher.adapter.RvMultiDishWarmItemAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DishWarmActivity extends DeviceBaseFuntionActivity {

    private SwipeMenuRecyclerView rv_dish_warm;
    private LinearLayout ll_bottom, ll_add;
    private TextView tv_tips;
    private RvMultiDishWarmItemAdapter dishWarmAdapter;
    /**
     * Mirrors the adapter's rows by index, so both must change together when a row is deleted.
     */
    private List<String> data = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dish_warm;
    }

    @Override
    protected void initView() {
        rv_dish_warm = (SwipeMenuRecyclerView) findViewById(R.id.rv_dish_warm);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        // Routes taps on the add row to this activity's onClick.
        setOnClickListener(ll_add);

        dishWarmAdapter = new RvMultiDishWarmItemAdapter();
        // The edit and row-click callbacks only log the position and value; neither changes the
        // list.
        dishWarmAdapter.addOnEditClickListener(new RvMultiDishWarmItemAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(int position, String value) {
                LogUtils.i("DishWarmActivity", "第"+position+"条："+value);
            }
        });
        dishWarmAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                LogUtils.i("DishWarmActivity", "第"+position+"条："+dishWarmAdapter.getItem(position));
            }
        });

        // One delete item is added to the right menu only, so each row swipes to a single button.
        // The width and height resources come back as pixel floats, and the int cast drops any
        // fraction.
        SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
            deleteItem.setText("删除")
                    .setBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_item_bg_rl))
                    .setTextColor(getResources().getColor(R.color.heater_mode_del))
                    .setTextSize(15)
                    .setWidth((int) getContext().getResources().getDimension(R.dimen.dp_64))
                    .setHeight((int) getContext().getResources().getDimension(R.dimen.dp_68));
            rightMenu.addMenuItem(deleteItem);

        };

        SwipeMenuItemClickListener itemClickListener = menuBridge -> {
            menuBridge.closeMenu();
            // The swiped row's adapter position picks the entry to drop; for example, deleting the
            // second row removes "02:22" at index 1 from data and from the adapter.
            int index = menuBridge.getAdapterPosition();
            LogUtils.i("DishWarmActivity", "删除第"+index+"条");
            data.remove(index);
            dishWarmAdapter.removeAt(index);
        };

        rv_dish_warm.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_dish_warm.addItemDecoration(new VerticalItemDecoration(16, getContext()));
        rv_dish_warm.setSwipeMenuItemClickListener(itemClickListener);
        rv_dish_warm.setSwipeMenuCreator(swipeMenuCreator);
        // The adapter is attached only after the swipe menu creator and click listener are set.
        rv_dish_warm.setAdapter(dishWarmAdapter);
    }

    @Override
    protected void dealData() {
        // Uses dishWarmAdapter, so initView must already have created it; the title comes from the
        // inherited device configuration.
        setTitle(deviceConfigurationFunction.functionName);
        data.add("01:12");
        data.add("02:22");
        data.add("12:55");
        data.add("20:33");
        dishWarmAdapter.addData(data);
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first; only the add row gets extra handling here.
        super.onClick(v);
        if (v == ll_add) {
            ToastUtils.show("添加时间");
        }
    }
}
