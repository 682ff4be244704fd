/*
 * Collects per-device-type recipe data into three maps keyed by deviceType: suitability, whether
 * the type cooks with AI, and a related cookbook id. It is built either from a list of v2 response
 * items or from an existing suitability map. The second path fills only enableMap, so
 * isAiCookDevice then returns false and plevelCookbookIdFor returns null for every type.
 */
package com.valmebex.common.pojos;

import com.valmebex.common.io.cloud.Reponses;

import java.util.HashMap;
import java.util.List;

public class RecipeDeviceEnableResult {

    public final HashMap<String, Integer> enableMap = new HashMap<>();
    public final HashMap<String, Boolean> aiTypeMap = new HashMap<>();
    public final HashMap<String, Long> plevelCookbookIdMap = new HashMap<>();

    /**
     * Items with a null or empty deviceType are skipped. A null suitability becomes 0 and a null
     * aiType becomes false. For example, the item {deviceType "X", suitability null, aiType null}
     * gives enableMap X=0 and aiTypeMap X=false.
     */
    public static RecipeDeviceEnableResult fromV2Items(List<Reponses.DeviceEnableItem> items) {
        RecipeDeviceEnableResult result = new RecipeDeviceEnableResult();
        if (items == null) {
            return result;
        }
        for (Reponses.DeviceEnableItem item : items) {
            if (item == null || item.deviceType == null || item.deviceType.isEmpty()) {
                continue;
            }
            result.enableMap.put(item.deviceType, item.suitability != null ? item.suitability : 0);
            result.aiTypeMap.put(item.deviceType, Boolean.TRUE.equals(item.aiType));
            // A null id adds no entry. When a device type repeats, the later item overwrites the
            // first two maps, but this map keeps an earlier id if the later one is null.
            if (item.plevelCookbookId != null) {
                result.plevelCookbookIdMap.put(item.deviceType, item.plevelCookbookId);
            }
        }
        return result;
    }

    public static RecipeDeviceEnableResult fromEnableMap(HashMap<String, Integer> enableMap) {
        RecipeDeviceEnableResult result = new RecipeDeviceEnableResult();
        if (enableMap != null) {
            result.enableMap.putAll(enableMap);
        }
        return result;
    }

    public boolean isAiCookDevice(String deviceType) {
        return deviceType != null && Boolean.TRUE.equals(aiTypeMap.get(deviceType));
    }

    public Long plevelCookbookIdFor(String deviceType) {
        return deviceType == null ? null : plevelCookbookIdMap.get(deviceType);
    }

    /**
     * Returns null when the type is absent. A present type whose suitability was null returns 0,
     * so the two cases stay distinct.
     */
    public Integer suitabilityFor(String deviceType) {
        return deviceType == null ? null : enableMap.get(deviceType);
    }
}
