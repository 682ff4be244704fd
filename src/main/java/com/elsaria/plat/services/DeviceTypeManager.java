/*
 * Keeps a concurrent map of device types, keyed by the id read from each type object of the
 * cloud's answer. init starts one load; getDeviceType looks up the first five characters of a guid
 * and, until a load has succeeded, starts another one, so lookups made before the answer arrives
 * return null. The loading flag keeps at most one request in flight, and a failure only clears
 * that flag, so a later lookup tries again.
 */
package com.elsaria.plat.services;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elsaria.Callback;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.pojos.device.DeviceGuid;
import com.elsaria.plat.pojos.dictionary.DeviceType;
import com.elsaria.services.AbsService;
import com.elsaria.utils.JsonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Dictionary of the device types known to the cloud, keyed by type id (the first five
 * characters of a device guid).
 */
public class DeviceTypeManager extends AbsService {

    private static final DeviceTypeManager instance = new DeviceTypeManager();

    public static DeviceTypeManager getInstance() {
        return instance;
    }

    private final Map<String, DeviceType> types = new ConcurrentHashMap<>();

    /**
     * compareAndSet in load lets only one caller start a request while another is still out.
     */
    private final AtomicBoolean loading = new AtomicBoolean();

    /**
     * Set after the first successful load and never cleared, so later lookups stop asking the
     * cloud.
     */
    private volatile boolean loaded;

    private DeviceTypeManager() {
    }

    /** Loads the dictionary from the cloud. */
    @Override
    public void init(Context context, Object... params) {
        super.init(context, params);
        load();
    }

    private void load() {
        if (!loading.compareAndSet(false, true)) {
            return;
        }
        CloudHelper.getAllDeviceType(new Callback<Object>() {
            @Override
            public void onSuccess(Object response) {
                // The response is written back to JSON and parsed as a tree, so collect can walk
                // it whatever object the cloud helper returned.
                collect(JsonUtils.parse(JsonUtils.pojo2Json(response)));
                loaded = true;
                // loaded is set before loading is cleared, so a lookup between the two steps does
                // not start a second request.
                loading.set(false);
            }

            @Override
            public void onFailure(Throwable t) {
                loading.set(false);
            }
        });
    }

    /** Every object in the response's lists is a device type. */
    private void collect(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
            // Only array values are read; scalar or object fields of the response are skipped.
            if (!entry.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement item : (JsonArray) entry.getValue()) {
                if (item.isJsonObject()) {
                    DeviceType type = JsonUtils.json2Pojo(item.toString(), DeviceType.class);
                    // Entries without an id are dropped; a later entry with the same id replaces
                    // the earlier one.
                    if (type != null && type.getID() != null) {
                        types.put(type.getID(), type);
                    }
                }
            }
        }
    }

    /** Type of the device with guid, or null when unknown. */
    public DeviceType getDeviceType(String guid) {
        // A guid shorter than five characters has no type id, so it returns null without starting
        // a load.
        if (guid == null || guid.length() < 5) {
            return null;
        }
        if (!loaded) {
            load();
        }
        return types.get(guid.substring(0, 5));
    }

    public boolean isInDeviceType(DeviceGuid guid, String typeId) {
        return guid != null && typeId != null && typeId.equals(guid.getDeviceTypeId());
    }
}
