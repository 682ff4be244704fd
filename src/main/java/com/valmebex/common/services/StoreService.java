package com.valmebex.common.services;

import com.elsaria.Callback;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.CookStep;

import java.util.List;
import java.util.Set;

/**
 * Recipe data needed to cook a recipe on a device: its steps for a device type and the stove heads it
 * can run on.
 */
public class StoreService {

    private static StoreService instance;

    public static synchronized StoreService getInstance() {
        if (instance == null) {
            instance = new StoreService();
        }
        return instance;
    }

    /** The recipe's cook steps with parameters for the device category/platform/type given (blank = any). */
    public void getCookBookSteps(long cookbookId, String dc, String dp, String dt, Callback<List<CookStep>> callback) {
        RokiRestHelper.getCookBookSteps(cookbookId, dc, dp, dt, null, null, null, callback);
    }

    /** The cook steps scaled from the recipe's standard weight to the weight being cooked. */
    public void getCookBookStepsAdaptive(long cookbookId, String dc, String dp, String dt, String standardWeight,
                                         String targetWeight, Callback<List<CookStep>> callback) {
        RokiRestHelper.getCookBookSteps(cookbookId, dc, dp, dt, standardWeight, targetWeight, null, callback);
    }

    /** As above, for an integrated stove whose steps are for device type integrationDeviceType ("1" stove, "2" oven). */
    public void getCookBookStepsAdaptive(long cookbookId, String dc, String dp, String dt, String standardWeight,
                                         String targetWeight, String integrationDeviceType, Callback<List<CookStep>> callback) {
        RokiRestHelper.getCookBookSteps(cookbookId, dc, dp, dt, standardWeight, targetWeight, integrationDeviceType, callback);
    }

    /** The stove heads (1 left, 2 right) the recipe supports on this device platform. */
    public void getCavityByCookbookIdAndPlatCode(long cookbookId, String dc, String dp, Callback<Set<Integer>> callback) {
        RokiRestHelper.getCavityByCookbookIdAndPlatCode(cookbookId, dc, dp, callback);
    }
}
