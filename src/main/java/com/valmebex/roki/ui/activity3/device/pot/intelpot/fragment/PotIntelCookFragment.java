/*
 * Shows a pot's local recipes in a two-column grid and opens the recipe detail screen for the
 * tapped one. The fragment arguments must carry a DeviceConfigurationFunctions under
 * "LocalCookData", and its nested sub-view function list fills the adapter. Each item's
 * functionParams is parsed as the recipe id. The optional "guid" argument decides which device
 * guid the detail screen receives, with a lookup of the parent fan's stove when type is "RZNG".
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.adapter.RvPotLocalCookAdapter;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;

public class PotIntelCookFragment extends Fragment {

    private RecyclerView rv_cook;
    DeviceConfigurationFunctions deviceConfigurationFunction;
    RvPotLocalCookAdapter adapter;
    String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pot_intel_cook, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must exist and hold this key, and every level of the subView chain read
        // below must be non-null, or the nested access throws.
        deviceConfigurationFunction = (DeviceConfigurationFunctions) getArguments().getSerializable("LocalCookData");
        rv_cook = view.findViewById(R.id.rv_cook);
        // A span count of 2 lays the recipes out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rv_cook.setLayoutManager(gridLayoutManager);
        adapter = new RvPotLocalCookAdapter();
        rv_cook.setAdapter(adapter);
        adapter.setNewInstance(deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Items come from the list given to setNewInstance, so they are always
                // DeviceConfigurationFunctions.
                DeviceConfigurationFunctions functions = (DeviceConfigurationFunctions) baseQuickAdapter.getItem(i);
                Intent subIntent = new Intent(getContext(), RecipeDetailActivity.class);
                // functionParams must hold a decimal long, such as "1024"; any other text makes
                // parseLong throw before the activity starts.
                subIntent.putExtra("Id", Long.parseLong(functions.functionParams));
                Bundle b = getArguments();
                // With no arguments, no guid extra is added and the detail screen receives only
                // the recipe id.
                if (b != null) {
                    String guid = b.getString("guid");

                    // Only the "RZNG" case with a non-empty guid resolves the parent device; in
                    // every other case the guid, which may be null, is passed on unchanged.
                    if ("RZNG".equals(type) && guid != null && !guid.isEmpty()) {
                        // The pot is found by its guid, and its parent's id is then used to fetch
                        // the parent device itself.
                        IDevice IDevice = Plat.deviceService.lookupChild(guid);
                        IDevice parent = Plat.deviceService.queryById(IDevice.getParent().getID());
                        if (parent instanceof AbsFan) {
                            AbsFan fan = (AbsFan) parent;
                            Stove stove = (Stove) fan.getChildStove();
                            // A fan with the subdevice keeps the pot's own guid; otherwise the
                            // guid of the fan's linked stove is sent instead.
                            if (fan.hasSubDeviceRZZK()) {
                                subIntent.putExtra("guid", guid);
                            } else {
                                if (stove == null) {
                                    // With no linked stove, a toast is shown and the return skips
                                    // startActivity, so no screen opens.
                                    ToastUtils.show("未关联灶具");
                                    return;
                                }
                                subIntent.putExtra("guid", stove.getID());
                            }
                        } else if (parent instanceof AbsIntegratedStove) {
                            // An integrated stove parent keeps the pot's guid; any other parent
                            // type opens the screen with no guid extra.
                            subIntent.putExtra("guid", guid);
                        }

                    } else {
                        subIntent.putExtra("guid", guid);
                    }
                }
                requireContext().startActivity(subIntent);
            }
        });
    }
}
