/*
 * Adapts an activity and a recipe to the Host interface of RecipeDetailDeviceManager. The recipe's
 * cooking steps are filtered once, at construction. The same recipe is returned as both the
 * cookbook and the changed cookbook. Work requests are forwarded to
 * RecipeDetailDeviceCookNavigator, which receives the fromH5 flag fixed at creation.
 */
package com.valmebex.roki.ui.page.recipedetail;

import android.app.Activity;
import android.content.Context;

import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.CookStep;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;

import java.util.ArrayList;

public class RecipeDetailDeviceH5Host implements RecipeDetailDeviceManager.Host {

    private final Activity activity;
    private final Recipe cookbook;
    private final ArrayList<CookStep> cookSteps;
    private final boolean fromH5;

    public static RecipeDetailDeviceH5Host create(Activity activity, Recipe recipe) {
        // When no flag is given, fromH5 defaults to true.
        return create(activity, recipe, true);
    }

    public static RecipeDetailDeviceH5Host create(Activity activity, Recipe recipe, boolean fromH5) {
        return new RecipeDetailDeviceH5Host(activity, recipe, fromH5);
    }

    private RecipeDetailDeviceH5Host(Activity activity, Recipe cookbook, boolean fromH5) {
        this.activity = activity;
        this.cookbook = cookbook;
        // Steps are copied once here, so later edits to recipe.js_cookSteps do not show up in
        // getCookSteps.
        this.cookSteps = extractCookSteps(cookbook);
        this.fromH5 = fromH5;
    }

    private static ArrayList<CookStep> extractCookSteps(Recipe recipe) {
        ArrayList<CookStep> cookSteps = new ArrayList<>();
        if (recipe != null && recipe.js_cookSteps != null) {
            for (CookStep cookStep : recipe.js_cookSteps) {
                // Null entries and preparation steps are dropped, and the remaining steps keep
                // their original order.
                if (cookStep == null || cookStep.isPrepareStep) {
                    continue;
                }
                cookSteps.add(cookStep);
            }
        }
        // The result is never null. It is empty when the recipe or its step list is null.
        return cookSteps;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public long getRecipeId() {
        // Returns 0 when there is no recipe.
        return cookbook != null ? cookbook.id : 0L;
    }

    @Override
    public Recipe getCookbook() {
        return cookbook;
    }

    @Override
    public Recipe getChangeCookbook() {
        // Returns the same object as getCookbook, because no separate changed copy is kept.
        return cookbook;
    }

    @Override
    public ArrayList<CookStep> getCookSteps() {
        return cookSteps;
    }

    @Override
    public String getHidHitGuid() {
        // Returns an empty string, never null.
        return "";
    }

    @Override
    public void rqzWork(IDevice device) {
        // Passes the device object itself to the navigator.
        RecipeDetailDeviceCookNavigator.openRecipeDetailForAutoCook(activity, cookbook, device, fromH5);
    }

    @Override
    public void work(String dt) {
        // Passes only the dt string to the matching navigator overload.
        RecipeDetailDeviceCookNavigator.openRecipeDetailForAutoCook(activity, cookbook, dt, fromH5);
    }

    @Override
    public void steamOvenOneSpecialWork(String guid, boolean step, Long stepPk) {
        IDevice device = Plat.deviceService.queryById(guid);
        // A device that is not found, or not an AbsSteameOvenOneNew, fails the instanceof test,
        // and then nothing happens.
        if (device instanceof AbsSteameOvenOneNew) {
            RecipeDetailDeviceCookNavigator.steamOvenOneSpecialWork(
                    activity,
                    cookbook,
                    (AbsSteameOvenOneNew) device,
                    step,
                    stepPk
            );
        }
    }
}
