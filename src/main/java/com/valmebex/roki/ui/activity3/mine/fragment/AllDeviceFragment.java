/*
 * Shows the full device instruction list in a vertical list whose adapter arranges items by a
 * column count. It also forwards countdown ticks from the hosting DeviceInstructionsListActivity
 * to that adapter. The fragment registers with the activity on attach and unregisters on detach,
 * so the host must be that activity class. Data is requested on every onResume and on each swipe,
 * always with an empty type string, and arrives through onSuccess.
 */
package com.valmebex.roki.ui.activity3.mine.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmebex.pad.GridColumnCalculator;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.UserInfoApi;
import com.valmebex.roki.net.request.bean.GetDeviceInstructListBean;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.mine.DeviceInstructionsListActivity;
import com.valmebex.roki.ui.activity3.mine.adapter.AllDeviceInstructAdapter;

import java.util.List;

public class AllDeviceFragment extends Fragment implements OnRequestListener, DeviceInstructionsListActivity.OnTimerUpdateListener {

    /**
     * Assigned at the end of onViewCreated. The refresh listener and onResume only use it after
     * that point in the lifecycle.
     */
    UserInfoApi mUserInfoApi;
    private RecyclerView rv_device;
    private SwipeRefreshLayout srl_device;
    private AllDeviceInstructAdapter adapter;
    String type;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_device_instruct, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        // type is "" only when there are no arguments; the adapter below falls back to defaults
        // then too.
        type = arguments == null ? "" : arguments.getString("type");

        srl_device = view.findViewById(R.id.srl_device);
        srl_device.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新就是重新调用接口即可
                mUserInfoApi.getListInstruDeviceType("");
            }
        });

        rv_device = view.findViewById(R.id.rv_device);

        // When the bundle or the key is missing, isNeedCountDown falls back to false and
        // activityId to null.
        adapter = new AllDeviceInstructAdapter(type, arguments != null && arguments.getBoolean("isNeedCountDown", false), arguments == null ? null : arguments.getString("activityId"));

        rv_device.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_device.addItemDecoration(new VerticalItemDecoration(16, getContext(), 0));
        rv_device.setAdapter(adapter);

        // Must run after the adapter is created, because updateUIByScreenSize passes the column
        // count into it.
        updateUIByScreenSize();

        mUserInfoApi = new UserInfoApi(this);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The cast ties this fragment to DeviceInstructionsListActivity; attaching it to any other
        // host throws ClassCastException.
        super.onAttach(context);
        ((DeviceInstructionsListActivity) context).registerTimerUpdateListener(this);
    }

    @Override
    public void onDetach() {
        // Unregisters so the activity stops sending timer ticks to a detached fragment.
        super.onDetach();
        ((DeviceInstructionsListActivity) getActivity()).unregisterTimerUpdateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the fragment resumes, which includes the first time after
        // onViewCreated.
        mUserInfoApi.getListInstruDeviceType("");
    }

    @Override
    public void onFailure(int requestCode, int status, String error, Object tag) {
        srl_device.setRefreshing(false);
    }

    @Override
    public void onSuccess(int requestCode, int status, Object result) {
        if (requestCode == UserInfoApi.listInstruDeviceTypeCode) {
            srl_device.setRefreshing(false);
            GetDeviceInstructListBean bean = (GetDeviceInstructListBean) result;
            List<GetDeviceInstructListBean.Data> data = bean.data;
            // An empty response leaves the previous list in the adapter unchanged. This fragment
            // has no empty placeholder.
            if (!data.isEmpty()) {
                adapter.setNewInstance(data);
            }
        }
    }

    @Override
    public void onTimerUpdate(int time) {
        // Ticks can arrive after onAttach but before onViewCreated creates the adapter; the null
        // check drops those.
        if (adapter != null) {
            adapter.updateTime(time);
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
        // The vertical layout manager is kept as it is; only the adapter is told the new column
        // count.
        int columnCount = GridColumnCalculator.calculateColumnCount(getContext(), 120, 3);
        adapter.updateColumnCount(columnCount);
    }

}
