/*
 * Builds the stove control page. The stove is looked up by the guid argument, both lists are wired
 * to their adapters, and the device's function configuration is fetched from the cloud by device
 * type. A successful fetch sets the background picture and fills the adapters. refresh then pushes
 * the stove's current state into the name, offline label, lock overlay and both adapters. Status
 * and connection events for the same stove call refresh again. Clicks in the other-functions list
 * go to onFunction, which opens a function activity with the stove's guid and the function in a
 * bundle.
 */
package com.valmebex.roki.ui.page.device.stove;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceConnectionChangedEvent;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.ModelMap;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.events.StoveStatusChangedEvent;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.stove.StoveMoreV5Activity;
import com.valmebex.roki.ui.activity3.device.stove.StoveSetBurnActivity;
import com.valmebex.roki.ui.activity3.device.stove.StoveTimingFireActivity;
import com.valmebex.roki.ui.activity3.device.stove.adapter.RvStoveFuncBackAdapter;
import com.valmebex.roki.ui.activity3.device.stove.adapter.RvStoveFuncOtherAdapter;
import com.valmebex.roki.ui.view.SlideLockView;

import java.io.Serializable;

import butterknife.ButterKnife;

/**
 * Control page of a stove (arg guid): its background picture and name, its burners (background
 * functions) and its other functions (timed off, burn-dry ...) from the device configuration. A
 * function row opens its page; while the stove is child-locked the lock covers the page.
 */
public class AbsDeviceStovePage<T extends Stove> extends BasePage {

    ImageView mIvBack;
    TextView mTvDeviceModelName;
    ImageView mIvDeviceMore;
    RecyclerView mRecyclerview;
    FrameLayout mLayoutBg;
    RecyclerView mBackgroundFuncRecyclerview;
    ImageView mIvBg;
    TextView mTvOffLineText;
    ImageView mIvLockBg;
    SlideLockView mSlvLock;
    TextView mTvChildLock;
    RelativeLayout mRlLock;
    Button btn_curve_entry;

    /**
     * Null when there is no guid or the device service finds no device under it; refresh, both
     * event handlers and the more button return early in that case.
     */
    protected T stove;
    /**
     * Created with the page, so refresh can notify the adapters even before the cloud
     * configuration arrives.
     */
    private final RvStoveFuncBackAdapter backAdapter = new RvStoveFuncBackAdapter();
    private final RvStoveFuncOtherAdapter otherAdapter = new RvStoveFuncOtherAdapter();

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_device_stove, container, false);
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        // A missing argument bundle passes null as the guid to the lookup.
        stove = (T) Plat.deviceService.lookupChild(args == null ? null : args.getString("guid"));
        mBackgroundFuncRecyclerview.setLayoutManager(new LinearLayoutManager(cx));
        mBackgroundFuncRecyclerview.setAdapter(backAdapter);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(cx));
        mRecyclerview.setAdapter(otherAdapter);
        // Only the other-functions list reacts to clicks; no listener is set on the burner list
        // here.
        otherAdapter.setOnItemClickListener((a, v, position) -> onFunction(otherAdapter.getItem(position)));
        if (stove != null) {
            // Without a stove there is no device type to query, so both lists stay empty.
            loadFunctions();
        }
        // Runs once before the cloud reply, so the name, offline label and lock show at once; the
        // reply calls refresh again after filling the adapters.
        refresh();
        return view;
    }

    private void loadFunctions() {
        // Looks up the function configuration by the current user id and the stove's device type
        // (getDt).
        CloudHelper.getDeviceByParams(Plat.accountService.getCurrentUserId(), stove.getDt(), null, null,
                new Callback<Reponses.DeviceResponse>() {
                    @Override
                    public void onSuccess(Reponses.DeviceResponse response) {
                        // isAdded drops a reply that lands after the page has left its activity,
                        // so that cx and the views are not touched.
                        if (response == null || response.modelMap == null || !isAdded()) {
                            return;
                        }
                        Glide.with(cx).load(response.viewBackgroundImg).into(mIvBg);
                        ModelMap map = response.modelMap;
                        // Either section may be missing from the reply; each adapter is filled
                        // only from its own section and otherwise keeps its items.
                        if (map.backgroundFunc != null) {
                            // The burner adapter is given the whole section as well as its
                            // function list.
                            backAdapter.setBackgroundFunc(map.backgroundFunc);
                            backAdapter.setList(map.backgroundFunc.deviceConfigurationFunctions);
                        }
                        if (map.otherFunc != null) {
                            otherAdapter.setList(map.otherFunc.deviceConfigurationFunctions);
                        }
                        refresh();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // On failure both lists stay as they were, and only a toast is shown.
                        ToastUtils.show("设备功能加载失败");
                    }
                });
    }

    /** Name, burner states, offline text and the child lock. */
    protected void refresh() {
        // Until a stove is found, nothing is shown or notified.
        if (stove == null) {
            return;
        }
        mTvDeviceModelName.setText(stove.getHomeDeviceName());
        // The offline label shows exactly when the stove is not connected, and the lock layout
        // follows isLock in the same way.
        mTvOffLineText.setVisibility(stove.isConnected() ? View.GONE : View.VISIBLE);
        mRlLock.setVisibility(stove.isLock ? View.VISIBLE : View.GONE);
        // Both adapters receive the stove so their rows can redraw from its state.
        backAdapter.notify(stove);
        otherAdapter.notify(stove);
    }

    /** Opens the page of a function row, as the stove's function pages expect it. */
    private void onFunction(DeviceConfigurationFunctions function) {
        // For a disconnected stove a toast is shown and no page opens.
        if (!stove.isConnected()) {
            ToastUtils.show(R.string.device_new_connected);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("guid", stove.getID());
        bundle.putSerializable("function", function);
        Class<?> page;
        // Only two function codes lead anywhere. "timedOff" opens the timing page with the
        // function's name and its nested sub-function list, and "dryburn" opens the burn-dry page.
        // Any other code returns without opening a page.
        if ("timedOff".equals(function.functionCode)) {
            bundle.putString("text", function.functionName);
            // Walks subView down to the nested function list. The cast lets putSerializable accept
            // it, so the list's runtime type must be serializable.
            bundle.putSerializable("List", (Serializable) function.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions);
            page = StoveTimingFireActivity.class;
        } else if ("dryburn".equals(function.functionCode)) {
            page = StoveSetBurnActivity.class;
        } else {
            return;
        }
        // The whole bundle travels in a single extra named "bundle", the same layout
        // onMIvDeviceMoreClicked uses.
        startActivity(new Intent(cx, page).putExtra("bundle", bundle));
    }

    @Subscribe
    public void onEvent(StoveStatusChangedEvent event) {
        // Events for other devices are ignored by comparing IDs, and isAdded keeps a late event
        // from touching a detached page.
        if (stove != null && stove.getID().equals(event.pojo.getID()) && isAdded()) {
            refresh();
        }
    }

    @Subscribe
    public void onEvent(DeviceConnectionChangedEvent event) {
        // event.device may be null, so it is checked before its ID is read.
        if (stove != null && event.device != null && stove.getID().equals(event.device.getID()) && isAdded()) {
            refresh();
        }
    }

    /**
     * Pops this page off the UI service's back stack.
     */
    public void onMIvBackClicked() {
        UIService.getInstance().popBack();
    }

    public void onMIvDeviceMoreClicked() {
        if (stove == null) {
            return;
        }
        // Opens StoveMoreV5Activity with the guid packed the same way as for the function pages.
        Bundle bundle = new Bundle();
        bundle.putString("guid", stove.getID());
        startActivity(new Intent(cx, StoveMoreV5Activity.class).putExtra("bundle", bundle));
    }
}
