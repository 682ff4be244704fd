/*
 * Decides whether a recipe on an AbsSteameOvenOneNew device goes through a special cook path, then
 * fetches its cooking parameters from the cloud and sends them to the device.
 * startSpecialCookIfNeeded goes straight to startSpecialCook for the three special cookbook types;
 * otherwise it asks the server whether the device supports AI cooking and falls back to
 * onNormalCook. startSpecialCook sets the static
 * SteamOvenFunctionActivity.IS_PROHIBIT_TO_WORK_PAGE flag and logs a trace. It then either shows a
 * PFoodSelectDialog for P recipes or hands humidity parameters to dispatchHumidityResponse, which
 * picks sendHealthRecipe or sendAiRecipe. Every network callback clears the flag through
 * finishProhibit before acting, and each successful device command ends in finishAICommand, which
 * opens a work page or navigates back to device control.
 */
package com.valmebex.roki.ui.page.recipedetail;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.HumidityBean;
import com.valmebex.common.pojos.ImageMaturityDto;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.RecipeDeviceEnableResult;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.jetpack.ui.device.healthrecipe.HealthRecipeWorkActivity;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.IotWebActivity;
import com.valmebex.roki.ui.activity3.device.steamoven.SteamOvenFunctionActivity;
import com.valmebex.roki.ui.manage.IotOpenWorkPageHelper;
import com.valmebex.roki.ui.mdialog.PFoodSelectDialog;
import com.valmebex.roki.utils.AddPointsUtil;
import com.valmebex.roki.utils.ErrorUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Static-only helper; the private constructor prevents instances.
 */
public final class RecipeSpecialCookHelper {

    /**
     * Compared by exact string equality against recipe.getCookbookType().
     */
    public static final String HEALTH_RECIPE = "13";
    public static final String AI_RECIPE = "14";
    public static final String P_RECIPE = "12";

    private RecipeSpecialCookHelper() {
    }

    /**
     * A null recipe or null type gives false, and only the three exact strings match, so "13" is
     * true while " 13" is false.
     */
    public static boolean isSpecialCookbookType(@Nullable Recipe recipe) {
        if (recipe == null || recipe.getCookbookType() == null) {
            return false;
        }
        String cookbookType = recipe.getCookbookType();
        return P_RECIPE.equals(cookbookType)
                || HEALTH_RECIPE.equals(cookbookType)
                || AI_RECIPE.equals(cookbookType);
    }

    /**
     * A null device fails the instanceof test. Example: aiEnabled true with an ordinary recipe
     * returns true on an AbsSteameOvenOneNew and false on any other device.
     */
    public static boolean shouldUseSpecialCook(@Nullable Recipe recipe,
                                               @Nullable IDevice device,
                                               boolean aiEnabled) {
        return device instanceof AbsSteameOvenOneNew
                && (isSpecialCookbookType(recipe) || aiEnabled);
    }

    /**
     * Special types start immediately without a server call. Other recipes wait for the
     * device-enable response, and onNormalCook runs if the server says no or the request fails;
     * when onNormalCook is null nothing further happens in those cases.
     */
    public static void startSpecialCookIfNeeded(final Activity activity,
                                                final Recipe recipe,
                                                final AbsSteameOvenOneNew device,
                                                @Nullable final Runnable onNormalCook) {
        if (isSpecialCookbookType(recipe)) {
            startSpecialCook(activity, recipe, device, false, null, null);
            return;
        }

        // The server is asked about this device's dt only, so the result is read back with the
        // same dt.
        List<String> dtList = Collections.singletonList(device.getDt());
        RokiRestHelper.getDeviceEnableV2(String.valueOf(recipe.id), dtList,
                new Callback<RecipeDeviceEnableResult>() {
                    @Override
                    public void onSuccess(RecipeDeviceEnableResult result) {
                        // The AI path passes aiType true plus the server's per-device cookbook id,
                        // which startSpecialCook uses only when it is positive.
                        if (result != null && result.isAiCookDevice(device.getDt())) {
                            startSpecialCook(activity, recipe, device, true,
                                    result.plevelCookbookIdFor(device.getDt()), null);
                            return;
                        }
                        if (onNormalCook != null) {
                            onNormalCook.run();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A failed check falls back to normal cooking instead of showing an error.
                        if (onNormalCook != null) {
                            onNormalCook.run();
                        }
                    }
                });
    }

    /**
     * A null recipe or device just runs onFinished and returns. Otherwise onFinished runs once the
     * parameter request answers, on success or failure, because both callbacks go through
     * finishProhibit.
     */
    public static void startSpecialCook(final Activity activity,
                                        final Recipe recipe,
                                        final AbsSteameOvenOneNew device,
                                        final boolean aiType,
                                        @Nullable final Long cookbookId,
                                        @Nullable final Runnable onFinished) {
        if (recipe == null || device == null) {
            if (onFinished != null) {
                onFinished.run();
            }
            return;
        }

        // Stays true while the parameter request is pending; each callback below resets it to
        // false via finishProhibit.
        SteamOvenFunctionActivity.IS_PROHIBIT_TO_WORK_PAGE = true;
        final String guid = device.getGuid().getGuid();
        final long cloudRecipeId = recipe.id;
        final String recipeId = String.valueOf(cloudRecipeId);
        // Tracing is wrapped in a catch-all so a tracing error cannot stop the cook from starting.
        try {
            // The P type overrides aiType: a "12" recipe with aiType true is still traced as
            // special_p.
            String specialRecipeType = aiType ? "special_ai" : "special_health";
            if (P_RECIPE.equals(recipe.getCookbookType())) {
                specialRecipeType = "special_p";
            }
            RokiTrace.INSTANCE.recipeStartClick(recipeId, guid, device.getDt(),
                    specialRecipeType, recipe.name, "RecipeSpecialCook", null);
        } catch (Throwable ignored) {
        }

        // P recipes use a separate endpoint with a map body and return before the humidity path
        // below; cookbookId is always the cloud recipe id, never the server-supplied cookbookId.
        if (P_RECIPE.equals(recipe.getCookbookType())) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("deviceGuid", guid);
            map.put("cookbookId", cloudRecipeId);
            map.put("recipeType", 0);
            RokiRestHelper.getHumidityCookParamP(map,
                    new Callback<Reponses.HumidityResponse>() {
                        @Override
                        public void onSuccess(Reponses.HumidityResponse response) {
                            // The flag is cleared and onFinished runs before rc is checked, so the
                            // caller is released on error codes too.
                            finishProhibit(onFinished);
                            // rc 0 means success; otherwise the server message is shown, and "" +
                            // turns a null msg into the text "null".
                            if (response.rc == 0) {
                                if (response.data == null
                                        || response.data.deviceFunctionAddDto == null) {
                                    ToastUtils.show("P档菜谱信息缺失");
                                    return;
                                }
                                // Falls back to the current top activity when the caller passed no
                                // activity.
                                Activity dialogActivity = activity != null
                                        ? activity
                                        : ActivityUtils.getTopActivity();
                                new PFoodSelectDialog(dialogActivity, guid,
                                        response.data.deviceFunctionAddDto.getFunctionParams(),
                                        () -> null, () -> null).show();
                            } else {
                                ToastUtils.show("" + response.msg);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            finishProhibit(onFinished);
                            ErrorUtils.INSTANCE.showError(t);
                        }
                    });
            return;
        }

        // AI cooking prefers the device-specific cookbook id when the server supplies one
        long paramRecipeId = aiType && cookbookId != null && cookbookId > 0L
                ? cookbookId
                : cloudRecipeId;
        // Example: aiType true with cookbookId 0 or null requests with recipe.id. Whatever id is
        // requested, cloudRecipeId is what gets stamped on the command sent to the device.
        RokiRestHelper.getHumidityCookParam(paramRecipeId, guid,
                new Callback<Reponses.HumidityResponse>() {
                    @Override
                    public void onSuccess(Reponses.HumidityResponse response) {
                        // As in the P branch, release happens before the rc check.
                        finishProhibit(onFinished);
                        if (response.rc != 0) {
                            ToastUtils.show("" + response.msg);
                            return;
                        }
                        dispatchHumidityResponse(recipe, device, aiType, cloudRecipeId, response);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        finishProhibit(onFinished);
                        ToastUtils.show("烹饪参数获取失败");
                        ErrorUtils.INSTANCE.showError(t);
                    }
                });
    }

    /**
     * Branch order matters. An AI-enabled recipe of a non-special type is checked first and
     * prefers humidity parameters over image-maturity ones. A HEALTH recipe uses only the humidity
     * bean, and an AI recipe uses only the image-maturity dto. Any other case, such as aiType
     * false with a non-special type, returns without a message.
     */
    private static void dispatchHumidityResponse(Recipe recipe,
                                                 AbsSteameOvenOneNew device,
                                                 boolean aiType,
                                                 long cloudRecipeId,
                                                 Reponses.HumidityResponse response) {
        if (response.data == null) {
            ToastUtils.show("烹饪参数获取失败");
            return;
        }

        String cookbookType = recipe.getCookbookType();
        // An AI-enabled recipe that already has a special type, e.g. "13", skips this branch and
        // is routed by its type instead.
        if ((aiType && !isSpecialCookbookType(recipe))) {
            HumidityBean humidityBean = response.data.humidityBean;
            ImageMaturityDto imageMaturityDto = response.data.imageMaturityDto;
            // Humidity parameters win even when an image-maturity dto is also present.
            if (humidityBean != null && hasHumidityParams(humidityBean)) {
                attachCloudRecipeId(humidityBean, cloudRecipeId);
                sendHealthRecipe(device, humidityBean, false);
            } else if (imageMaturityDto != null && imageMaturityDto.getId() != 0) {
                sendAiRecipe(device, attachCloudRecipeId(imageMaturityDto, cloudRecipeId), true);
            } else {
                ToastUtils.show("AI烹饪参数获取失败");
            }
            return;
        }

        if (HEALTH_RECIPE.equals(cookbookType)) {
            HumidityBean humidityBean = response.data.humidityBean;
            if (humidityBean != null && hasHumidityParams(humidityBean)) {
                attachCloudRecipeId(humidityBean, cloudRecipeId);
                sendHealthRecipe(device, humidityBean, false);
            } else {
                ToastUtils.show("养生菜谱信息缺失");
            }
            return;
        }

        if (AI_RECIPE.equals(cookbookType)) {
            ImageMaturityDto imageMaturityDto = response.data.imageMaturityDto;
            // An id of 0 is treated the same as a missing dto.
            if (imageMaturityDto == null || imageMaturityDto.getId() == 0) {
                ToastUtils.show("菜谱信息缺失");
            } else {
                sendAiRecipe(device, attachCloudRecipeId(imageMaturityDto, cloudRecipeId), true);
            }
        }
    }

    /**
     * Any one signal is enough. Example: an empty humidityRange, cookProtoVal 0 and modeCode 3
     * returns true, while all three empty or zero returns false.
     */
    private static boolean hasHumidityParams(HumidityBean bean) {
        return (bean.humidityRange != null && !bean.humidityRange.isEmpty())
                || bean.cookProtoVal != 0
                || bean.modeCode != 0;
    }

    /**
     * Mutates the bean in place. The long-to-int cast keeps only the low 32 bits, so ids beyond
     * int range wrap.
     */
    private static void attachCloudRecipeId(HumidityBean bean, long cloudRecipeId) {
        bean.cookbookId = (int) cloudRecipeId;
    }

    /**
     * Builds a new dto instead of changing the server's one, copying every field but cookbookId,
     * which gets the narrowed cloud id. The arguments must stay in the constructor's parameter
     * order.
     */
    private static ImageMaturityDto attachCloudRecipeId(ImageMaturityDto dto, long cloudRecipeId) {
        return new ImageMaturityDto(dto.getCookProtoVal(),
                (int) cloudRecipeId,
                dto.getCookbookName(),
                dto.getCreateDatetime(),
                dto.getDataStatus(),
                dto.getDeviceType(),
                dto.getEarliestMaturityTime(),
                dto.getId(),
                dto.getLatestMaturityTime(),
                dto.getMode(),
                dto.getModeName(),
                dto.getTemperature(),
                dto.getUpdateDatetime(),
                dto.getUseType());
    }

    /**
     * The timer starts before the command is sent, so the traced duration covers the device round
     * trip; elapsedRealtime is monotonic and unaffected by wall-clock changes. The trace recipe id
     * is null unless cookbookId is positive.
     */
    private static void sendHealthRecipe(final AbsSteameOvenOneNew device,
                                         HumidityBean humidityBean,
                                         final boolean shouldLegacyPop) {
        final long startedAt = SystemClock.elapsedRealtime();
        final String guid = device.getGuid() != null ? device.getGuid().getGuid() : null;
        final String recipeId = humidityBean != null && humidityBean.cookbookId > 0
                ? String.valueOf(humidityBean.cookbookId)
                : null;
        // On success this traces, adds device points and calls finishAICommand as a health
        // command. A failure is only traced, with no toast shown.
        device.setSteamHealthRecipe(humidityBean, new VoidCallback() {
            @Override
            public void onSuccess() {
                try {
                    RokiTrace.INSTANCE.recipeStartResult(true, recipeId, guid,
                            device.getDt(), "special_health", null,
                            "RecipeSpecialCook", null,
                            SystemClock.elapsedRealtime() - startedAt);
                } catch (Throwable ignored) {
                }
                AddPointsUtil.addIntoDevicePoint(device, "intellect-cookie");
                // Example: cookProtoVal 0 falls back to device.recipeId, and cookProtoVal 7 is
                // used as the work-page recipe id.
                long healthRecipeId = humidityBean.cookProtoVal != 0
                        ? humidityBean.cookProtoVal
                        : device.recipeId;
                finishAICommand(device, shouldLegacyPop, true, healthRecipeId);
            }

            @Override
            public void onFailure(Throwable t) {
                try {
                    RokiTrace.INSTANCE.recipeStartResult(false, recipeId, guid,
                            device.getDt(), "special_health",
                            t != null ? t.getMessage() : "下发失败",
                            "RecipeSpecialCook", null,
                            SystemClock.elapsedRealtime() - startedAt);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * Mirrors sendHealthRecipe, but finishes as a non-health command with recipe id 0 and adds no
     * device points.
     */
    private static void sendAiRecipe(final AbsSteameOvenOneNew device,
                                     ImageMaturityDto dto,
                                     final boolean shouldLegacyPop) {
        final long startedAt = SystemClock.elapsedRealtime();
        final String guid = device.getGuid() != null ? device.getGuid().getGuid() : null;
        final String recipeId = dto != null && dto.getCookbookId() > 0
                ? String.valueOf(dto.getCookbookId())
                : null;
        // Failure is traced with the exception message, or a fixed text when there is no
        // throwable, and nothing is shown to the user.
        device.setSteamAiRecipe(dto, new VoidCallback() {
            @Override
            public void onSuccess() {
                try {
                    RokiTrace.INSTANCE.recipeStartResult(true, recipeId, guid,
                            device.getDt(), "special_ai", null,
                            "RecipeSpecialCook", null,
                            SystemClock.elapsedRealtime() - startedAt);
                } catch (Throwable ignored) {
                }
                finishAICommand(device, shouldLegacyPop, false, 0L);
            }

            @Override
            public void onFailure(Throwable t) {
                try {
                    RokiTrace.INSTANCE.recipeStartResult(false, recipeId, guid,
                            device.getDt(), "special_ai",
                            t != null ? t.getMessage() : "下发失败",
                            "RecipeSpecialCook", null,
                            SystemClock.elapsedRealtime() - startedAt);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * The toast is always shown. A non-SSE device with a health command opens the health work
     * page. Everything else goes back to device control, with open-work-page params only for SSE
     * devices (1 for health, 3 for AI) and null params for non-SSE AI commands.
     */
    private static void finishAICommand(final AbsSteameOvenOneNew device,
                                        boolean shouldLegacyPop,
                                        boolean healthCommand,
                                        long healthRecipeId) {
        ToastUtils.show("指令已下发");
        if (!device.isIotSseDevice() && healthCommand) {
            openHealthRecipeWorkPage(device, healthRecipeId);
            return;
        }
        IotWebActivity.navigateBackToDeviceControl(null,
                device,
                device.isIotSseDevice()
                        ? IotOpenWorkPageHelper.buildOpenWorkPageParams(
                        healthCommand ? 1 : 3,
                        null)
                        : null);
    }

    /**
     * Returns silently without a device, guid or foreground activity. It sets the prohibit flag
     * again, and nothing in this class clears it afterwards.
     */
    private static void openHealthRecipeWorkPage(AbsSteameOvenOneNew device, long recipeId) {
        if (device == null) {
            return;
        }
        if (device.getGuid() == null || device.getGuid().getGuid() == null) {
            return;
        }
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        SteamOvenFunctionActivity.IS_PROHIBIT_TO_WORK_PAGE = true;
        // Example: recipeId 0 falls back to device.recipeId.
        long id = recipeId > 0 ? recipeId : device.recipeId;
        Intent intent = new Intent(activity, HealthRecipeWorkActivity.class);
        // The extra keys "guid", "DeviceDt" and "RecipeId" carry the values
        // HealthRecipeWorkActivity is started with.
        intent.putExtra("guid", device.getGuid().getGuid());
        intent.putExtra("DeviceDt", device.getDt());
        intent.putExtra("RecipeId", id);
        activity.startActivity(intent);
    }

    /**
     * The flag is cleared before onFinished runs, so the callback already sees it as false.
     */
    private static void finishProhibit(@Nullable Runnable onFinished) {
        SteamOvenFunctionActivity.IS_PROHIBIT_TO_WORK_PAGE = false;
        if (onFinished != null) {
            onFinished.run();
        }
    }
}
