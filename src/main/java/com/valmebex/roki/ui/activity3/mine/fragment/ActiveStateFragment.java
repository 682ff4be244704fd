/*
 * Lists the activities for one status in a grid, with pull-to-refresh and an empty placeholder.
 * onViewCreated reads the status argument, builds the refresh layout, grid and adapter, then sends
 * the first request through UserInfoApi. Each swipe sends the same request again. UserInfoApi
 * answers through onSuccess or onFailure. Both stop the refresh spinner, and onSuccess either
 * fills the adapter or swaps the grid for the empty image and text. A configuration change
 * recomputes the column count and rebuilds the spacing.
 */
package com.valmebex.roki.ui.activity3.mine.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.littlejerk.rvdivider.builder.XGridBuilder;
import com.valmebex.pad.GridColumnCalculator;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.UserInfoApi;
import com.valmebex.roki.net.request.bean.GetActivityListBean;
import com.valmebex.roki.ui.activity3.mine.adapter.ActivityCenterAdapter;

import java.util.List;

public class ActiveStateFragment extends Fragment implements OnRequestListener {

    /**
     * Created in onViewCreated with this fragment as its listener, so every response comes back
     * through onSuccess or onFailure.
     */
    UserInfoApi mUserInfoApi;
    private RecyclerView rv_device;
    private SwipeRefreshLayout srl_device;
    private ImageView img_empty;
    private TextView tv_empty;
    ActivityCenterAdapter adapter;
    int activityStatus;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activity_state, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUserInfoApi = new UserInfoApi(this);
        Bundle arguments = getArguments();
        // When there is no arguments bundle, -1 is sent as the status. A bundle that lacks the key
        // gives 0 from getInt instead.
        activityStatus = arguments == null ? -1 : arguments.getInt("activityStatus");

        srl_device = view.findViewById(R.id.srl_device);
        srl_device.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新就是重新调用接口即可
                mUserInfoApi.getActivityZone(activityStatus);
            }
        });

        rv_device = view.findViewById(R.id.rv_device);

        // The column count depends on the current screen. updateUIByScreenSize recomputes it with
        // the same arguments after rotation.
        int columnCount = GridColumnCalculator.calculateColumnCount(getContext(), 300, 1);
        rv_device.setLayoutManager(new GridLayoutManager(getContext(), columnCount));

        rv_device.addItemDecoration(new XGridBuilder(getContext())
                .setVLineSpacing(16f)
                .setHLineSpacing(16f)
                .build());

        adapter = new ActivityCenterAdapter();
        rv_device.setAdapter(adapter);

        img_empty = view.findViewById(R.id.img_empty);
        tv_empty = view.findViewById(R.id.tv_empty);

        // The first load happens only here and there is no onResume reload, so coming back to the
        // fragment does not refetch. Only a swipe refetches.
        mUserInfoApi.getActivityZone(activityStatus);
    }

    @Override
    public void onFailure(int requestCode, int status, String error, Object tag) {
        srl_device.setRefreshing(false);
    }

    @Override
    public void onSuccess(int requestCode, int status, Object result) {
        // Responses with any other request code are ignored, and the spinner is left as it is.
        if (requestCode == UserInfoApi.getActivityZoneCode) {
            srl_device.setRefreshing(false);
            GetActivityListBean bean = (GetActivityListBean) result;
            List<GetActivityListBean.Data> data = bean.data;
            if (!data.isEmpty()) {
                // Replaces the adapter's whole list with the response list.
                adapter.setNewInstance(data);
                rv_device.setVisibility(View.VISIBLE);
                img_empty.setVisibility(View.GONE);
                tv_empty.setVisibility(View.GONE);
            } else {
                // An empty response hides the grid but does not clear the adapter, so the earlier
                // items stay in it without being shown.
                rv_device.setVisibility(View.GONE);
                img_empty.setVisibility(View.VISIBLE);
                tv_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSaveCache(int requestCode, int status, Object result) {

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏改变
        updateUIByScreenSize();
    }

    private void updateUIByScreenSize() {
        int columnCount = GridColumnCalculator.calculateColumnCount(getContext(), 300, 1);

        // Walks backwards because removing a decoration shifts the indices of the ones after it.
        // Removing all of them before adding the new one keeps the spacing from being applied
        // twice.
        for (int i = rv_device.getItemDecorationCount() - 1; i >= 0; i--) {
            RecyclerView.ItemDecoration itemDecoration = rv_device.getItemDecorationAt(i);
            rv_device.removeItemDecoration(itemDecoration);
        }

        // Installs a new GridLayoutManager with the recomputed column count instead of changing
        // the existing manager.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        rv_device.setLayoutManager(layoutManager);

        rv_device.addItemDecoration(new XGridBuilder(getContext())
                .setVLineSpacing(16f)
                .setHLineSpacing(16f)
                .build());
        // Rebinds every item so it is measured again for the new column widths.
        adapter.notifyDataSetChanged();

        // 重置滚动位置
        rv_device.scrollToPosition(0);
    }
}
