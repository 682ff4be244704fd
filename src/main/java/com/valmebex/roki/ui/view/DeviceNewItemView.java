/*
 * Shows a device's name, icon and online state on a card, and routes a tap to the device's control
 * page. Routing tries the cached offline H5 panel for the device type first, then a native page
 * chosen by the device's class. Only if both fail does it fetch the panel list for that one type
 * from the cloud. A panel is opened only after its package is downloaded; a native page gets the
 * device id in a bundle, plus a page key for hood and stove pages.
 */
package com.valmebex.roki.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.elsaria.Callback;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.services.DeviceTypeManager;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.iot.IotHelp;
import com.valmebex.common.iot.IotOffH5Bean;
import com.valmebex.common.iot.IotOffH5BeanBeanData;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.Sterilizer.Steri826;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifier;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.common.pojos.device.hidkit.AbsHidKit;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.pulse.AbsPulse;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.common.pojos.device.stoveSterilizerOne.AbsStoveSterilizerOne;
import com.valmebex.roki.jetpack.download.IotH5DownloadMange;
import com.valmebex.roki.ui.IotWebActivity;
import com.valmebex.roki.ui.activity3.CommonPageActivity;
import com.valmebex.roki.ui.activity3.device.dishwasher.DishCloudModeSelectActivity;
import com.valmebex.roki.ui.activity3.device.heater.HeaterFunctionActivity;
import com.valmebex.roki.ui.activity3.device.hidkit.HidKitFunctionActivity;
import com.valmebex.roki.ui.activity3.device.integratedStove.IntegratedStoveFunctionActivity;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.IntelPotFunctionActivity;
import com.valmebex.roki.ui.activity3.device.pulse.PulseFunctionActivity;
import com.valmebex.roki.ui.activity3.device.sterilizer.SterFunctionActivity;
import com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.StoveSterilizerOneFunctionActivity;
import com.valmebex.roki.ui.activity3.device.waterpurifier.WaterPurifierFunctionActivity;
import com.valmebex.roki.ui.activity3.v6device.steamoven.SteamOvenHomeActivity;

import java.io.File;
import java.util.Collections;

import butterknife.ButterKnife;
import kotlin.Unit;

/**
 * A device card of the home list. {@link #layout(IDevice, Context)} is the router from a device to
 * its control page: the device's offline H5 panel when its type has one (downloaded on first use),
 * else the native page of its kind, opened with extra bundle{guid}.
 */
public class DeviceNewItemView extends FrameLayout {

    ConstraintLayout layout;
    TextView txtTitle;
    ImageView imgDevice;
    ImageView mIvOfflinePrompt;
    ImageView mIvLoadingStatus;
    ImageView ivAlarm;
    TextView tvOnline;

    /**
     * Set by setDevice; while it is null, a tap does nothing.
     */
    private IDevice device;

    public DeviceNewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /** Shows device on the card. */
    public void setDevice(IDevice device) {
        this.device = device;
        // Expects a non-null device; there is no guard here.
        txtTitle.setText(device.getHomeDeviceName());
        Glide.with(this).load(device.getDtMainIconUrl()).into(imgDevice);
        boolean online = device.isConnected();
        tvOnline.setText(online ? "在线" : "离线");
        // The offline prompt icon shows only while the device is disconnected.
        mIvOfflinePrompt.setVisibility(online ? View.GONE : View.VISIBLE);
    }

    void onClickLayout() {
        if (device != null) {
            layout(device, getContext());
        }
    }

    /** Opens the control page of device. */
    public static void layout(IDevice device, Context context) {
        if (device == null || context == null) {
            return;
        }
        String dt = device.getDt();
        // A missing type skips the panel lookup, so only the native route remains.
        IotOffH5BeanBeanData h5 = dt == null ? null : IotHelp.findOffH5ByDt(dt);
        if (h5 != null) {
            openPanel(device, context, h5);
            return;
        }
        // The cloud lookup runs only when no native page matched and the type is known.
        if (!openNative(device, context)) {
            if (dt == null) {
                ToastUtils.show("暂不支持该设备");
                return;
            }
            // The panel list may not be loaded yet: ask for this type's panel once.
            RokiRestHelper.getIotOffH5(Collections.singletonList(dt), new Callback<IotOffH5Bean>() {
                @Override
                public void onSuccess(IotOffH5Bean bean) {
                    // Merges the fetched panels into the shared list, then repeats the same
                    // lookup, so later taps find the panel without another request.
                    IotHelp.mergeIotOffH5List(bean == null ? null : bean.getData());
                    IotOffH5BeanBeanData found = IotHelp.findOffH5ByDt(dt);
                    if (found != null) {
                        openPanel(device, context, found);
                    } else {
                        ToastUtils.show("暂不支持该设备");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    ToastUtils.show("暂不支持该设备");
                }
            });
        }
    }

    /** Downloads the panel package if needed, then opens it in IotWebActivity. */
    private static void openPanel(IDevice device, Context context, IotOffH5BeanBeanData h5) {
        // The lambda runs once the package is on disk. It returns Unit.INSTANCE because the
        // download callback is a Kotlin function type.
        IotH5DownloadMange.INSTANCE.download(context, h5, () -> {
            // The directory depends on both product id and version, so each panel version has its
            // own files; the index path inside it is resolved from the product id.
            File index = new File(IotH5DownloadMange.INSTANCE.getTargetDir(h5.getProductId(), h5.getVersion()),
                    IotH5DownloadMange.getIndexHtmlPath(h5.getProductId()));
            IotWebActivity.start(context, "file://" + index.getAbsolutePath(), device);
            return Unit.INSTANCE;
        });
    }

    private static boolean openNative(IDevice device, Context context) {
        Class<?> page;
        // Set only in the hood and stove branch, and it decides whether CommonPageActivity also
        // gets flat extras.
        String formKey = null;
        // The first matching branch wins, so a class that matches two checks opens the earlier
        // page.
        if (device instanceof AbsIntegratedStove) {
            page = IntegratedStoveFunctionActivity.class;
        } else if (device instanceof AbsSteameOvenOneNew) {
            page = SteamOvenHomeActivity.class;
        } else if (device instanceof Pot) {
            page = IntelPotFunctionActivity.class;
        } else if (device instanceof AbsHeater) {
            page = HeaterFunctionActivity.class;
        } else if (device instanceof AbsWaterPurifier) {
            page = WaterPurifierFunctionActivity.class;
        } else if (device instanceof AbsStoveSterilizerOne) {
            page = StoveSterilizerOneFunctionActivity.class;
        } else if (device instanceof Steri826) {
            page = SterFunctionActivity.class;
        } else if (device instanceof AbsHidKit) {
            page = HidKitFunctionActivity.class;
        } else if (device instanceof AbsPulse) {
            page = PulseFunctionActivity.class;
        } else if (device instanceof AbsFan || device instanceof Stove) {
            // Hood and stove pages are keyed "Device" + the model's class (UIService); DeviceFanPage
            // serves the R5610, which has no model class.
            page = CommonPageActivity.class;
            // Example: a stove model class named X gives the key "DeviceX"; a device registered as
            // R5610 gets "DeviceFan" whatever its class.
            formKey = DeviceTypeManager.getInstance().isInDeviceType(device.getGuid(), "R5610")
                    ? "DeviceFan" : "Device" + device.getClass().getSimpleName();
        } else if (device instanceof AbsDishWasher && device.getSubDeviceInfo().allModes != null) {
            // A dishwasher without a mode list matches nothing here and returns false, which sends
            // it to the cloud panel lookup.
            page = DishCloudModeSelectActivity.class;
        } else {
            // False tells layout to try the remote panel lookup instead.
            return false;
        }
        Bundle bundle = new Bundle();
        // The "guid" key carries device.getID().
        bundle.putString("guid", device.getID());
        if (device instanceof AbsDishWasher) {
            // The mode list is passed as a Serializable under "function".
            bundle.putSerializable("function", device.getSubDeviceInfo().allModes);
        }
        Intent intent = new Intent(context, page);
        // The bundle always travels nested under "bundle"; for CommonPageActivity its keys are
        // also copied into the top-level extras next to formKey.
        intent.putExtra("bundle", bundle);
        if (formKey != null) {
            intent.putExtra("formKey", formKey).putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity, such as the
            // application, fails without this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
