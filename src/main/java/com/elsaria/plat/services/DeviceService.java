package com.elsaria.plat.services;

import android.content.Context;
import android.text.TextUtils;

import com.elsaria.Callback;
import com.elsaria.Helper;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceLoadCompletedEvent;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.pojos.device.IDeviceFactory;
import com.elsaria.plat.pojos.device.IDeviceHub;
import com.elsaria.services.AbsService;
import com.elsaria.utils.EventUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's devices: device models built by the app's factory from the cloud's device list,
 * lookup by guid or type, bind and unbind.
 */
public class DeviceService extends AbsService {

    private static final DeviceService instance = new DeviceService();

    public static DeviceService getInstance() {
        return instance;
    }

    /** Devices of other families, opened from family pages; keyed by guid. */
    public final Map<String, IDevice> mapDeviceNotCurrentFamily = new HashMap<>();

    private final List<IDevice> devices = new CopyOnWriteArrayList<>();
    private final List<DeviceInfo> infos = new CopyOnWriteArrayList<>();
    private IDeviceFactory factory;
    private volatile boolean loaded;

    private DeviceService() {
    }

    public void init(Context context, IDeviceFactory deviceFactory) {
        super.init(context);
        factory = deviceFactory;
    }

    /**
     * Replaces the device list with models of infos (devices already known keep their model;
     * devices gone are disposed) and tells the app.
     */
    public void loadDevices(List<DeviceInfo> deviceInfos) {
        List<IDevice> models = new ArrayList<>();
        if (deviceInfos != null) {
            for (DeviceInfo info : deviceInfos) {
                IDevice old = queryById(info.guid);
                IDevice device = old != null ? old : factory.generate(info);
                if (old == null) {
                    device.init(cx);
                }
                models.add(device);
            }
        }
        for (IDevice old : devices) {
            if (!models.contains(old)) {
                old.dispose();
            }
        }
        infos.clear();
        if (deviceInfos != null) {
            infos.addAll(deviceInfos);
        }
        devices.clear();
        devices.addAll(models);
        for (IDevice device : queryAllIncludeSubset()) {
            Plat.dcMqtt.subscribe(device.getID());
        }
        loaded = true;
        EventUtils.postEvent(new DeviceLoadCompletedEvent());
    }

    /** The loaded device list; asks the cloud for it once when nothing is loaded yet. */
    public void ensureDevicesLoaded(final Callback<List<DeviceInfo>> callback) {
        if (loaded) {
            Helper.onSuccess(callback, new ArrayList<>(infos));
            return;
        }
        CloudHelper.getDevices(Plat.accountService.getCurrentUserId(), null, new Callback<List<DeviceInfo>>() {
            @Override
            public void onSuccess(List<DeviceInfo> result) {
                loadDevices(result);
                Helper.onSuccess(callback, result);
            }

            @Override
            public void onFailure(Throwable t) {
                Helper.onFailure(callback, t);
            }
        });
    }

    /** The device (or sub device) with guid, loading the device list first if needed. */
    public void ensureDevice(final String guid, final Callback<IDevice> callback) {
        IDevice device = lookupChild(guid);
        if (device != null) {
            callback.onSuccess(device);
            return;
        }
        ensureDevicesLoaded(new Callback<List<DeviceInfo>>() {
            @Override
            public void onSuccess(List<DeviceInfo> result) {
                IDevice found = lookupChild(guid);
                if (found != null) {
                    Helper.onSuccess(callback, found);
                } else {
                    Helper.onFailure(callback, new IllegalStateException("device not found: " + guid));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Helper.onFailure(callback, t);
            }
        });
    }

    public boolean isEmpty() {
        return devices.isEmpty();
    }

    public List<IDevice> queryAll() {
        return new ArrayList<>(devices);
    }

    /** The devices and the sub devices of the hubs among them. */
    public List<IDevice> queryAllIncludeSubset() {
        List<IDevice> all = new ArrayList<>();
        for (IDevice device : devices) {
            all.add(device);
            if (device instanceof IDeviceHub) {
                List<IDevice> children = ((IDeviceHub) device).getChildren();
                if (children != null) {
                    all.addAll(children);
                }
            }
        }
        return all;
    }

    /** Top-level device with guid, or null. */
    public IDevice queryById(String guid) {
        if (guid == null) {
            return null;
        }
        for (IDevice device : devices) {
            if (guid.equals(device.getID())) {
                return device;
            }
        }
        return null;
    }

    /** Device or sub device with guid, or null. */
    @SuppressWarnings("unchecked")
    public <T extends IDevice> T lookupChild(String guid) {
        if (guid == null) {
            return null;
        }
        if (mapDeviceNotCurrentFamily.containsKey(guid)) {
            return (T) mapDeviceNotCurrentFamily.get(guid);
        }
        for (IDevice device : queryAllIncludeSubset()) {
            if (guid.equals(device.getID())) {
                return (T) device;
            }
        }
        return null;
    }

    /** First device or sub device of type dt, or null. */
    public IDevice lookupChildByDt(String dt) {
        if (dt == null) {
            return null;
        }
        for (IDevice device : queryAllIncludeSubset()) {
            if (dt.equals(device.getDt())) {
                return device;
            }
        }
        return null;
    }

    /** Puts the devices in the given order. */
    public void reorderDevices(List<IDevice> ordered) {
        List<IDevice> list = new ArrayList<>(ordered);
        for (IDevice device : devices) {
            if (!list.contains(device)) {
                list.add(device);
            }
        }
        devices.clear();
        devices.addAll(list);
    }

    public void getDeviceBySn(String sn, Callback<DeviceInfo> callback) {
        CloudHelper.getDeviceBySn(sn, callback);
    }

    /** Binds device guid to user userId in family familyId; the list is loaded again on next use. */
    public void bindDevice(String userId, String guid, String name, boolean isOwner, String familyId,
                           int bindWay, final VoidCallback callback) {
        CloudHelper.bindDevice(familyId, guid, userId, isOwner, name, bindWay, new VoidCallback() {
            @Override
            public void onSuccess() {
                loaded = false;
                Helper.onSuccess(callback);
            }

            @Override
            public void onFailure(Throwable t) {
                Helper.onFailure(callback, t);
            }
        });
    }

    /** Binds a newly provisioned device to the current user. */
    public void addWithBind(String guid, String name, boolean isOwner, String familyId, VoidCallback callback) {
        bindDevice(Plat.accountService.getCurrentUserId(), guid, TextUtils.isEmpty(name) ? guid : name,
                isOwner, familyId, 0, callback);
    }

    /** Forgets all devices (logout). */
    public void clear() {
        for (IDevice device : devices) {
            device.dispose();
        }
        devices.clear();
        infos.clear();
        mapDeviceNotCurrentFamily.clear();
        loaded = false;
        Plat.dcMqtt.disconnect();
    }
}
