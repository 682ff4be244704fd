/*
 * initView builds a three-column grid adapter and adds a text watcher, so every edit reruns
 * search. initData fetches the grouped catalogue once into groups and reruns search whether the
 * request succeeds or fails, so the grid and the prompt match the current words. search filters in
 * memory and makes no requests of its own. A tap finds the group that owns the tapped type and
 * posts either the AiGlassConnect page or the DeviceWifiConnect page with a bundle.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.Callback;
import com.elsaria.ui.UIService;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.DeviceGroupList;
import com.valmebex.common.pojos.DeviceItemList;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.page.login.MyBasePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备搜索页 (page key "DeviceSearch", from the search box of the add-device page): the device
 * types of the cloud's networking catalogue whose name, model or category holds the typed words;
 * a tapped type goes on to its network setup like a type tapped on the add-device page.
 */
public class DeviceSearchPage extends MyBasePage<MainActivity> {

    EditText edtSearch;
    RecyclerView deviceGridView;
    TextView txt_cantfinddevice1;
    TextView device_prompt;

    /**
     * Empty until the catalogue arrives, so a search before then lists nothing and shows the
     * prompt.
     */
    private List<DeviceGroupList> groups = new ArrayList<>();
    private BaseQuickAdapter<DeviceItemList, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.page_device_search;
    }

    @Override
    protected void initView() {
        adapter = new BaseQuickAdapter<DeviceItemList, BaseViewHolder>(R.layout.item_device_tag_adapter_secondary_grid_new) {
            @Override
            protected void convert(BaseViewHolder holder, DeviceItemList item) {
                holder.setText(R.id.tv_device_tag_name, item.getDisplayType());
                Glide.with(holder.itemView).load(item.iconUrl).into((ImageView) holder.getView(R.id.iv_device_tag));
            }
        };
        // The position indexes the filtered list now shown, not the full catalogue.
        adapter.setOnItemClickListener((a, v, position) -> openNetworkSetup(adapter.getItem(position)));
        deviceGridView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        deviceGridView.setAdapter(adapter);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change to the text reruns the full filter over groups.
                search();
            }
        });
    }

    @Override
    protected void initData() {
        // On success the whole grouped list replaces groups. The items are flattened only when
        // search runs.
        RokiRestHelper.getNetworkDeviceInfoRequest("roki", null, null, new Callback<List<DeviceGroupList>>() {
            @Override
            public void onSuccess(List<DeviceGroupList> deviceGroupList) {
                groups = deviceGroupList;
                search();
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure, groups keeps what it had, which is empty on first load, and search
                // then shows the prompt.
                search();
            }
        });
    }

    /** Lists the types matching the search words (all of them for no words). */
    void search() {
        // Surrounding spaces are ignored, and contains makes the match case-insensitive.
        String word = edtSearch.getText().toString().trim();
        List<DeviceItemList> found = new ArrayList<>();
        for (DeviceGroupList group : groups) {
            if (group.getDeviceItemLists() == null) continue;
            for (DeviceItemList item : group.getDeviceItemLists()) {
                // A type matches by its name, its display type or its group's name, so typing a
                // group's name lists every type in that group.
                if (contains(item.getName(), word) || contains(item.getDisplayType(), word) || contains(group.name, word)) {
                    found.add(item);
                }
            }
        }
        adapter.setList(found);
        // The prompt shows only when nothing matches.
        device_prompt.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static boolean contains(String text, String word) {
        // Text that is null never matches.
        return text != null && text.toLowerCase().contains(word.toLowerCase());
    }

    /** The network setup of a type, with what the add-device page hands on. */
    private void openNetworkSetup(DeviceItemList item) {
        // When several groups hold an equal item, the last of them wins.
        DeviceGroupList group = null;
        for (DeviceGroupList g : groups) {
            if (g.getDeviceItemLists() != null && g.getDeviceItemLists().contains(item)) group = g;
        }
        Bundle bundle = new Bundle();
        // AR glasses go to their own connect page, which gets only a default name made of the
        // group name followed by the display type.
        if (DeviceUtils.isArGlass(group.dc, item.dt)) {
            bundle.putString("default_name", group.name + item.getDisplayType());
            UIService.getInstance().postPage("AiGlassConnect", bundle);
            return;
        }
        // chnName carries the group name, while displayType and strDeviceName both carry the
        // type's display type.
        bundle.putString("NetImgUrl", item.getNetImgUrl());
        bundle.putString("NetTips", item.getNetTips());
        bundle.putString("displayType", item.getDisplayType());
        bundle.putString("chnName", group.name);
        bundle.putString("strDeviceName", item.getDisplayType());
        bundle.putString("dt", item.getDt());
        bundle.putString("netAccess", item.getNetAccess());
        UIService.getInstance().postPage("DeviceWifiConnect", bundle);
    }

    public void onClickCantFindDevice() {
        UIService.getInstance().postPage("CantfindDevice");
    }

    public void onClickCancel() {
        UIService.getInstance().popBack();
    }
}
