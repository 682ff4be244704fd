package com.valmebex.roki.ui.page.recipedetail;

import android.app.Activity;
import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.IDevice;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.valmebex.common.pojos.CookStep;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.roki.ui.dialog.DeviceSelectNewOrientailDialog;
import com.valmebex.roki.ui.helper3.RecipeHelper;
import com.valmebex.roki.utils.DeviceSelectUtils;
import com.valmebex.roki.utils.ErrorUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Device side of a recipe detail: from an H5 request it loads the recipe, lets the user pick one
 * of the family's devices that can cook it, and starts the recipe on that device through a Host.
 */
public final class RecipeDetailDeviceManager {

    /** What a recipe detail offers to the device cooking flow. */
    public interface Host {
        Activity getActivity();

        Context getContext();

        long getRecipeId();

        Recipe getCookbook();

        Recipe getChangeCookbook();

        ArrayList<CookStep> getCookSteps();

        String getHidHitGuid();

        /** Cook on a stove or integrated stove. */
        void rqzWork(IDevice device);

        /** Cook on the device with this guid. */
        void work(String guid);

        void steamOvenOneSpecialWork(String guid, boolean step, Long stepPk);
    }

    private RecipeDetailDeviceManager() {
    }

    public static void fetchRecipeAndShowDialogFromBridge(Activity activity, String data, BridgeWebView bridgeWebView) {
        fetchRecipeAndShowDialogFromBridge(activity, data, bridgeWebView, true);
    }

    /** data holds the recipe id as "cookbookId" or "id"; fromH5 is handed to the cooking host. */
    public static void fetchRecipeAndShowDialogFromBridge(final Activity activity, String data,
                                                          final BridgeWebView bridgeWebView, final boolean fromH5) {
        long cookbookId;
        try {
            JSONObject json = new JSONObject(data == null ? "{}" : data);
            cookbookId = json.optLong("cookbookId", json.optLong("id", 0));
        } catch (Exception e) {
            cookbookId = 0;
        }
        if (cookbookId <= 0) {
            ToastUtils.show("参数错误");
            return;
        }
        RecipeHelper.getCookbookById(cookbookId, "", "", "", new Callback<Recipe>() {
            @Override
            public void onSuccess(Recipe recipe) {
                if (activity.isFinishing() || recipe == null) return;
                showDeviceDialog(activity, recipe, bridgeWebView, fromH5);
            }

            @Override
            public void onFailure(Throwable t) {
                ErrorUtils.INSTANCE.showError(t);
            }
        });
    }

    private static void showDeviceDialog(final Activity activity, final Recipe recipe,
                                         BridgeWebView bridgeWebView, final boolean fromH5) {
        DeviceSelectUtils selector = DeviceSelectUtils.getInstance();
        selector.setList(Plat.deviceService.queryAll());
        List<IDevice> devices = selector.deviceIDev(selector.dcSubString(recipe.getJs_dcs()));
        if (devices.isEmpty()) {
            ToastUtils.show("暂无可烹饪此菜谱的设备");
            if (bridgeWebView != null) {
                bridgeWebView.callHandler("pushDeviceState", "{\"close\":true}", s -> {
                });
            }
            return;
        }
        DeviceSelectNewOrientailDialog.show(activity, devices).setPickNewDeviceSelectLister(device -> {
            RecipeDetailDeviceH5Host host = RecipeDetailDeviceH5Host.create(activity, recipe, fromH5);
            if (device instanceof AbsIntegratedStove || device instanceof Stove) {
                host.rqzWork(device);
            } else {
                host.work(device.getGuid().getGuid());
            }
        });
    }
}
