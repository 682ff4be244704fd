/*
 * Two sources feed the page. The fan object found by guid supplies the name, connection and status
 * for refresh(). loadFunctions asks the cloud for the device type's configuration and fills the
 * two function lists. refresh() runs once at creation, again after a power command succeeds, and
 * on status or connection events carrying this fan's id. The grid's ArrayAdapter holds a copy of
 * the names, while the list adapter wraps otherFuncs itself. The cast of the looked-up device to T
 * is unchecked.
 */
package com.valmebex.roki.ui.page.device.fan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceConnectionChangedEvent;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.events.FanStatusChangedEvent;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.other.FuncCodeKey;
import com.valmebex.roki.ui.activity3.device.fan.FanAutoTempSetActivity;
import com.valmebex.roki.ui.activity3.device.fan.FanMoreActivity;
import com.valmebex.roki.ui.activity3.device.fan.FanOilActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Control page of a range hood (arg guid): its background picture and name, the power switch, the
 * fan's background functions (levels) in a grid and its other functions in a list, both from the
 * device configuration. While the hood is off or offline the functions are covered by a lock.
 */
public class DeviceFanRevisionPage<T extends AbsFan> extends BasePage {

    ImageView mIvBg;
    ImageView mIvBack;
    TextView mTvDeviceModelName;
    ImageView mIvDeviceSwitch;
    ImageView mIvDeviceMore;
    RecyclerView mRyOtherFunc;
    GridView mGvBackgroundFunc;
    TextView mTvOffLineText;
    ImageView mIvLockBg;
    ImageView mOilcleanLockBg;

    protected T fan;
    /**
     * Grid positions match this list. loadFunctions fills it and the grid's names in the same
     * order, so tapping grid cell n sends function n to setLevel.
     */
    private final List<DeviceConfigurationFunctions> backgroundFuncs = new ArrayList<>();
    /**
     * The list adapter wraps this list, so the rows change by clearing and refilling it and then
     * calling notifyDataSetChanged.
     */
    private final List<DeviceConfigurationFunctions> otherFuncs = new ArrayList<>();
    private ArrayAdapter<String> backgroundAdapter;
    private BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> otherAdapter;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_device_fan_revision, container, false);
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        // With no arguments a null guid is looked up. fan may then be null, and every handler
        // checks it before use.
        fan = (T) Plat.deviceService.lookupChild(args == null ? null : args.getString("guid"));

        // The grid adapter starts empty; its names arrive in loadFunctions.
        backgroundAdapter = new ArrayAdapter<>(cx, android.R.layout.simple_list_item_1, new ArrayList<>());
        mGvBackgroundFunc.setAdapter(backgroundAdapter);
        mGvBackgroundFunc.setOnItemClickListener((parent, v, position, id) -> {
            if (fan != null) {
                fan.setLevel(backgroundFuncs.get(position));
            }
        });
        otherAdapter = new BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder>(R.layout.item_device_more, otherFuncs) {
            @Override
            protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions item) {
                holder.setText(R.id.tv_more, item.functionName);
            }
        };
        otherAdapter.setOnItemClickListener((a, v, position) -> {
            DeviceConfigurationFunctions function = otherFuncs.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("function", function);
            // Without a fan the guid extra is null.
            bundle.putString("guid", fan != null ? fan.getGuid().getGuid() : null);
            // smart settings (sub-functions autoPowerWithTemp...) have their page, other rows are web pages (subViewName)
            Class<?> page = FuncCodeKey.AUTOPOWERWITHTEMP.equals(function.functionCode) ? FanAutoTempSetActivity.class : FanOilActivity.class;
            startActivity(new Intent(cx, page).putExtra("bundle", bundle));
        });
        mRyOtherFunc.setLayoutManager(new LinearLayoutManager(cx));
        mRyOtherFunc.setAdapter(otherAdapter);
        // Functions are only fetched when there is a fan, because the request uses its device
        // type. Without one the grid and list stay empty.
        if (fan != null) {
            loadFunctions();
        }
        refresh();
        return view;
    }

    private void loadFunctions() {
        CloudHelper.getDeviceByParams(Plat.accountService.getCurrentUserId(), fan.getDt(), null, null,
                new Callback<Reponses.DeviceResponse>() {
                    @Override
                    public void onSuccess(Reponses.DeviceResponse response) {
                        // isAdded() drops a reply that arrives after the page has left its
                        // activity. A null response or modelMap leaves both lists as they were.
                        if (response == null || response.modelMap == null || !isAdded()) {
                            return;
                        }
                        Glide.with(cx).load(response.viewBackgroundImg).into(mIvBg);
                        backgroundFuncs.clear();
                        // Either group may be missing. The list is cleared first anyway, so a
                        // missing group empties it.
                        if (response.modelMap.backgroundFunc != null && response.modelMap.backgroundFunc.deviceConfigurationFunctions != null) {
                            backgroundFuncs.addAll(response.modelMap.backgroundFunc.deviceConfigurationFunctions);
                        }
                        List<String> names = new ArrayList<>();
                        for (DeviceConfigurationFunctions f : backgroundFuncs) {
                            names.add(f.functionName);
                        }
                        // ArrayAdapter.clear and addAll each notify the grid, because change
                        // notification is on by default.
                        backgroundAdapter.clear();
                        backgroundAdapter.addAll(names);
                        otherFuncs.clear();
                        if (response.modelMap.otherFunc != null && response.modelMap.otherFunc.deviceConfigurationFunctions != null) {
                            otherFuncs.addAll(response.modelMap.otherFunc.deviceConfigurationFunctions);
                        }
                        otherAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtils.show("设备功能加载失败");
                    }
                });
    }

    /** Name, switch, offline text and the lock over the functions. */
    protected void refresh() {
        if (fan == null) {
            return;
        }
        mTvDeviceModelName.setText(fan.getHomeDeviceName());
        boolean online = fan.isConnected();
        // Status 0 counts as off and any other value as on. The switch sends 0 or 1 to match.
        boolean on = fan.status != 0;
        mIvDeviceSwitch.setSelected(on);
        mTvOffLineText.setVisibility(online ? View.GONE : View.VISIBLE);
        // The lock covers the functions unless the hood is both online and on. Online but off
        // shows the lock without the offline text; offline shows both.
        int lock = online && on ? View.GONE : View.VISIBLE;
        mIvLockBg.setVisibility(lock);
        mOilcleanLockBg.setVisibility(lock);
    }

    @Subscribe
    public void onEvent(FanStatusChangedEvent event) {
        // Events for other devices are ignored by comparing ids, and isAdded() skips the refresh
        // once the page is detached.
        if (fan != null && fan.getID().equals(event.pojo.getID()) && isAdded()) {
            refresh();
        }
    }

    @Subscribe
    public void onEvent(DeviceConnectionChangedEvent event) {
        if (fan != null && event.device != null && fan.getID().equals(event.device.getID()) && isAdded()) {
            refresh();
        }
    }

    public void onMIvBackClicked() {
        UIService.getInstance().popBack();
    }

    /** The power switch. */
    public void onViewClicked() {
        if (fan == null) {
            return;
        }
        // An offline hood only gets a toast, and no command is sent.
        if (!fan.isConnected()) {
            ToastUtils.show(R.string.device_new_connected);
            return;
        }
        // This toggles the power: a status of 3 or 1 sends 0, and a status of 0 sends 1. The
        // switch is only redrawn after the command succeeds, and refresh() then reads whatever
        // status the fan object holds.
        fan.setFanStatus((short) (fan.status != 0 ? 0 : 1), new VoidCallback() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show("指令下发失败");
            }
        });
    }

    /** Opens the hood's "more" page. */
    public void onMIvDeviceMoreClicked() {
        if (fan == null) {
            return;
        }
        Intent intent = new Intent(cx, FanMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("guid", fan.getGuid().getGuid());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /** The lock over the functions says why they are locked. */
    public void onMOilcleanLockBgClicked() {
        if (fan != null) {
            // A connected hood can only be locked because it is off, so the toast asks to switch
            // it on. Otherwise it says the device is offline.
            ToastUtils.show(fan.isConnected() ? "请先开启烟机" : "设备已离线");
        }
    }
}
