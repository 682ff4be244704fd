/*
 * Shows the user's device instruction manuals as a grid, fetching the list through UserInfoApi
 * whenever the fragment resumes or the user pulls to refresh. Request results come back through
 * onSuccess and onFailure, which stop the refresh spinner and switch between the grid and an
 * empty-state image and text. The arguments "type", "isNeedCountDown" and "activityId" configure
 * the adapter. While attached, the fragment is registered with the host
 * DeviceInstructionsListActivity and passes its timer counts to the adapter. The column count
 * follows screen width: it is computed when the view is created and again on each configuration
 * change.
 */
package com.valmebex.roki.ui.activity3.mine.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.littlejerk.rvdivider.builder.XGridBuilder;
import com.valmebex.pad.GridColumnCalculator;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.UserInfoApi;
import com.valmebex.roki.net.request.bean.GetMyDeviceInstructListBean;
import com.valmebex.roki.ui.activity3.mine.DeviceInstructionsListActivity;
import com.valmebex.roki.ui.activity3.mine.adapter.MyDeviceInstructAdapter;

import java.util.List;

/**
 * 我的设备
 */
public class MyDeviceFragment extends Fragment implements OnRequestListener, DeviceInstructionsListActivity.OnTimerUpdateListener{
    private SwipeRefreshLayout srl_device;
    private RecyclerView rv_device;
    private ImageView img_empty;
    private TextView tv_empty;
    /**
     * Category from the "type" argument, passed to the adapter; "" when there is no arguments
     * bundle, and null when the bundle lacks the key.
     */
    String type;

    /**
     * Created at the end of onViewCreated; onResume and pull-to-refresh both run after that, so
     * they can use it.
     */
    UserInfoApi mUserInfoApi;
    MyDeviceInstructAdapter adapter;

    public MyDeviceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choice_device_instruct, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        type = bundle == null ? "" : bundle.getString("type");
        srl_device = view.findViewById(R.id.srl_device);
        srl_device.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mUserInfoApi.getmyDeviceInstruc();
            }
        });
        rv_device = view.findViewById(R.id.rv_device);

        // 使用动态计算列数
        int columnCount = GridColumnCalculator.calculateColumnCount(getContext(), 200, 2);
        rv_device.setLayoutManager(new GridLayoutManager(getContext(), columnCount, RecyclerView.VERTICAL, false));
        rv_device.addItemDecoration(new XGridBuilder(getContext()).setVLineSpacing(16f).setHLineSpacing(16f).build());

        // Countdown defaults to false and activityId to null when the arguments bundle is absent.
        adapter = new MyDeviceInstructAdapter(type, bundle != null && bundle.getBoolean("isNeedCountDown", false), bundle == null ? null : bundle.getString("activityId"));
        rv_device.setAdapter(adapter);
        img_empty = view.findViewById(R.id.img_empty);
        tv_empty = view.findViewById(R.id.tv_empty);
        tv_empty.setText("还没有添加设备\n添加设备后，可快速查看电子说明书哦！");
        img_empty.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.img_address_empty));
        mUserInfoApi = new UserInfoApi(this);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The host must be a DeviceInstructionsListActivity, or the cast in the next statement
        // throws ClassCastException; unregistering happens in onDetach.
        super.onAttach(context);
        ((DeviceInstructionsListActivity) context).registerTimerUpdateListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((DeviceInstructionsListActivity) getActivity()).unregisterTimerUpdateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting on every resume reloads the list each time the user returns to this screen.
        mUserInfoApi.getmyDeviceInstruc();
    }


    @Override
    public void onFailure(int requestCode, int code, String msg, Object obj) {
        // Any failed request only stops the spinner; the grid or empty state from the last success
        // stays as it was.
        srl_device.setRefreshing(false);
    }

    @Override
    public void onSuccess(int requestCode, int code, Object obj) {

        // Only the device-instruction request updates the UI; other request codes are ignored.
        if (requestCode == UserInfoApi.myDeviceInstrucCode) {
            srl_device.setRefreshing(false);

            List<GetMyDeviceInstructListBean.Data> list = ((GetMyDeviceInstructListBean) obj).data;
            // A non-empty list replaces the adapter contents and shows the grid; an empty list
            // hides the grid and shows the placeholder, keeping the adapter's old items.
            if (!list.isEmpty()) {
                adapter.setNewInstance(list);
                rv_device.setVisibility(View.VISIBLE);
                img_empty.setVisibility(View.GONE);
                tv_empty.setVisibility(View.GONE);
            } else {
                rv_device.setVisibility(View.GONE);
                img_empty.setVisibility(View.VISIBLE);
                tv_empty.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onSaveCache(int requestCode, int code, Object obj) {

    }

    @Override
    public void onTimerUpdate(int count) {
        // onAttach registers this listener before onViewCreated creates the adapter, so early
        // ticks are dropped.
        if (adapter != null) {
            adapter.updateTime(count);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 屏幕尺寸变化时重新计算列数
        updateUIByScreenSize();
    }

    private void updateUIByScreenSize() {
        int columnCount = GridColumnCalculator.calculateColumnCount(getContext(), 200, 2);

        // 移除所有现有的 ItemDecoration
        for (int i = rv_device.getItemDecorationCount() - 1; i >= 0; i--) {
            // Walking from the last index down keeps the lower indices valid as decorations are
            // removed; without clearing them, the new spacing decoration would stack on the old
            // ones.
            RecyclerView.ItemDecoration decoration = rv_device.getItemDecorationAt(i);
            rv_device.removeItemDecoration(decoration);
        }

        // 重新设置 LayoutManager 和 ItemDecoration
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        // Replaced instead of adjusted, so the new column count takes effect; orientation defaults
        // to vertical as in onViewCreated.
        rv_device.setLayoutManager(layoutManager);
        rv_device.addItemDecoration(
                new XGridBuilder(getContext())
                        .setVLineSpacing(16f)
                        .setHLineSpacing(16f)
                        .build()
        );

        // Rebinds every item so cells take the width of the new column layout.
        adapter.notifyDataSetChanged();
        // Returns to the top because the replacement layout manager keeps no earlier scroll
        // position.
        rv_device.scrollToPosition(0);
    }

}
