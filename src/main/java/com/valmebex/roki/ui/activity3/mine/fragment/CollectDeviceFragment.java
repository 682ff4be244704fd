/*
 * Shows the user's collected device instructions in a grid, with pull-to-refresh and an empty
 * placeholder that has its own text and image. It also forwards countdown ticks from the hosting
 * DeviceInstructionsListActivity to the adapter. onViewCreated builds the grid, spacing, adapter
 * and placeholder, then creates UserInfoApi. onResume sends the request, and each swipe repeats
 * it. Results arrive in onSuccess, which stops the spinner and either fills the adapter or swaps
 * the grid for the placeholder. Rotation rebuilds the layout manager and spacing with a recomputed
 * column count.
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

public class CollectDeviceFragment extends Fragment implements OnRequestListener, DeviceInstructionsListActivity.OnTimerUpdateListener {

    /**
     * Created as the last step of onViewCreated. onResume and the refresh listener run only after
     * that, so they always find it set.
     */
    UserInfoApi mUserInfoApi;
    private RecyclerView rv_device;
    private SwipeRefreshLayout srl_device;
    MyDeviceInstructAdapter adapter;
    private ImageView img_empty;
    private TextView tv_empty;
    String type;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choice_device_instruct, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        // type is passed only to the adapter; the collection request takes no arguments.
        type = arguments == null ? "" : arguments.getString("type");

        srl_device = view.findViewById(R.id.srl_device);
        srl_device.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新就是重新调用接口即可
                mUserInfoApi.myCollectDeviceInstruc();
            }
        });

        rv_device = view.findViewById(R.id.rv_device);

        // Uses the same arguments as updateUIByScreenSize, so the first layout and the one after
        // rotation follow the same column rule.
        int columnCount = GridColumnCalculator.calculateColumnCount(getContext(), 200, 2);
        rv_device.setLayoutManager(new GridLayoutManager(getContext(), columnCount, RecyclerView.VERTICAL, false));

        rv_device.addItemDecoration(new XGridBuilder(getContext())
                .setVLineSpacing(16f)
                .setHLineSpacing(16f)
                .build());

        // Falls back to defaults when no arguments bundle was given, as for type above.
        adapter = new MyDeviceInstructAdapter(type, arguments != null && arguments.getBoolean("isNeedCountDown", false), arguments == null ? null : arguments.getString("activityId"));
        rv_device.setAdapter(adapter);

        img_empty = view.findViewById(R.id.img_empty);
        tv_empty = view.findViewById(R.id.tv_empty);
        // Replaces the layout's default placeholder with a no-collected-devices message and a
        // matching image.
        tv_empty.setText("没有收藏的设备");
        img_empty.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.empty_colloct));


        mUserInfoApi = new UserInfoApi(this);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((DeviceInstructionsListActivity) context).registerTimerUpdateListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((DeviceInstructionsListActivity) getActivity()).unregisterTimerUpdateListener(this);
    }

    @Override
    public void onTimerUpdate(int time) {
        // The adapter is null until onViewCreated creates it, so ticks that arrive earlier are
        // dropped.
        if (adapter != null) {
            adapter.updateTime(time);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the collection each time the fragment resumes, including the first display.
        mUserInfoApi.myCollectDeviceInstruc();
    }

    @Override
    public void onFailure(int requestCode, int status, String error, Object tag) {
        srl_device.setRefreshing(false);
    }

    @Override
    public void onSuccess(int requestCode, int status, Object result) {
        // Responses with any other request code are ignored.
        if (requestCode == UserInfoApi.myCollectDeviceInstrucCode) {
            srl_device.setRefreshing(false);
            GetMyDeviceInstructListBean bean = (GetMyDeviceInstructListBean) result;
            List<GetMyDeviceInstructListBean.Data> data = bean.data;
            if (!data.isEmpty()) {
                // Replaces the adapter's whole list with the new response.
                adapter.setNewInstance(data);
                rv_device.setVisibility(View.VISIBLE);
                img_empty.setVisibility(View.GONE);
                tv_empty.setVisibility(View.GONE);
            } else {
                // On an empty list the old adapter contents stay in place but are hidden behind
                // the placeholder.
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
        int columnCount = GridColumnCalculator.calculateColumnCount(getContext(), 200, 2);

        // Removes decorations from the end so the remaining indices stay valid during removal.
        // Clearing them first keeps a second spacing decoration from stacking on the first.
        for (int i = rv_device.getItemDecorationCount() - 1; i >= 0; i--) {
            RecyclerView.ItemDecoration itemDecoration = rv_device.getItemDecorationAt(i);
            rv_device.removeItemDecoration(itemDecoration);
        }

        // The replacement manager uses the default vertical orientation, which matches the one set
        // in onViewCreated.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        rv_device.setLayoutManager(layoutManager);

        rv_device.addItemDecoration(new XGridBuilder(getContext())
                .setVLineSpacing(16f)
                .setHLineSpacing(16f)
                .build());
        // Rebinds every item so it is laid out for the new span widths.
        adapter.notifyDataSetChanged();

        // 重置滚动位置
        rv_device.scrollToPosition(0);
    }
}
