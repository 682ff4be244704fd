/*
 * Starts automatic cooking of a recipe on a connected kitchen device, either as a step-by-step
 * cooking screen or as a saved cooking curve. There are two entry families. rqzWork takes a device
 * object, fetches adaptive cook steps without a dt, and hands off to the stove, integrated-stove
 * or pot paths. work takes a device id, runs state checks and fetches steps for that device's dt
 * before opening RecipeActivity. Stove paths run curve checks, a burner-head dialog and, where the
 * stove's dt allows it, a one-send of per-step level and duration, then open RecipeRRQZActivity or
 * RecipePotActivity; many steps are asynchronous callbacks, most failed checks end in a toast, and
 * the shared state written includes the DeviceSelectUtils device list, the bindPot field of
 * fan-owned stoves and the IS_PROHIBIT_TO_WORK_PAGE flag.
 */
package com.valmebex.roki.ui.page.recipedetail;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.common.collect.Lists;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.AbsDeviceHub;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.utils.LogUtils;
import com.elsaria.utils.StringUtils;
import com.valmebex.common.Utils;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.iot.IotHelp;
import com.valmebex.common.pojos.CookStep;
import com.valmebex.common.pojos.CookbookPlatforms;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.common.services.StoreService;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.common.util.StoveConfigHelper;
import com.valmebex.common.util.UtilModel;
import com.valmebex.roki.ui.Helper;
import com.valmebex.roki.ui.RecipeNewUtils;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.IntegrateStoveChoiceCureHeadDialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.StoveChoiceCureHeadDialogUtils;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.other.IntelPotHelper;
import com.valmebex.roki.ui.activity3.device.steamoven.SteamOvenFunctionActivity;
import com.valmebex.roki.ui.activity3.device.steamoven.other.MicPowerHelper;
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util;
import com.valmebex.roki.ui.form.RecipeActivity;
import com.valmebex.roki.ui.form.RecipePotActivity;
import com.valmebex.roki.ui.form.RecipeRRQZActivity;
import com.valmebex.roki.ui.mdialog.MicrowaveTipDialog;
import com.valmebex.roki.ui.page.curve.RecipeSuccessActivity;
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper;
import com.valmebex.roki.utils.AddPointsUtil;
import com.valmebex.roki.utils.DeviceSelectUtils;
import com.valmebex.roki.utils.ErrorUtils;
import com.valmebex.roki.utils.help.ListHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Device cooking entry for recipe detail (Roki page).
 */
public final class RecipeDetailDeviceCookNavigator {

    /**
     * All members are static, so the private constructor only keeps the class from being
     * instantiated.
     */
    private RecipeDetailDeviceCookNavigator() {
    }

    /**
     * Overload that passes isDontGoDetail as false and goes straight to rqzWork with the same
     * device object.
     */
    public static void openRecipeDetailForAutoCook(Activity context, final Recipe recipe, IDevice iDevice) {
        openRecipeDetailForAutoCook(context, recipe, iDevice, false);
    }

    /**
     * Thin alias for rqzWork. isDontGoDetail reaches only the integrated-stove and pot branches,
     * because stoveWork and stoveWorkFromDevice take no such flag.
     */
    public static void openRecipeDetailForAutoCook(Activity activity, final Recipe recipe, IDevice iDevice,
                                                   final boolean isDontGoDetail) {
        rqzWork(activity, recipe, iDevice, isDontGoDetail);
    }

    /**
     * Overload of rqzWork with isDontGoDetail set to false.
     */
    public static void rqzWork(Activity context, final Recipe recipe, IDevice iDevice) {
        rqzWork(context, recipe, iDevice, false);
    }

    /**
     * Picks the cooking path for a device object once the adaptive cook steps arrive.
     * Precondition: recipe.materials holds at least one entry, because its first standardWeight is
     * read here and sent as both weight arguments. A null or empty device id makes the code work
     * from the passed object's type. Any other id is looked up again, and the result's type
     * chooses between the pot, integrated-stove and stove branches.
     */
    public static void rqzWork(final Activity context, final Recipe recipe, final IDevice iDevice,
                               final boolean isDontGoDetail) {
        // An empty string is passed where loadAdaptiveCookSteps passes the device's dt, so this
        // request carries no dt. The three empty strings and the two equal weights are the same
        // whatever the device.
        StoreService.getInstance().getCookBookStepsAdaptive(recipe.id, "", "", "",
                recipe.materials.get(0).standardWeight, recipe.materials.get(0).standardWeight,
                new Callback<List<CookStep>>() {
                    @Override
                    public void onSuccess(List<CookStep> cookSteps) {
                        // The cast expects the service to return an ArrayList, and a null result
                        // stays null. ArrayList is needed because the steps are later stored with
                        // Bundle.putSerializable, which takes a Serializable value, and plain List
                        // is not one.
                        ArrayList<CookStep> cookStepsTemp = (ArrayList<CookStep>) cookSteps;
                        // Gathers the stoves that hang under each fan; a fan without a child stove
                        // adds nothing. Each collected stove gets its fan's child pot written into
                        // bindPot, which is null when the fan has no pot.
                        List<AbsFan> fan = Utils.getFan();
                        List<Stove> stoves = new ArrayList<Stove>();
                        for (int i = 0; i < fan.size(); i++) {
                            if (fan.get(i).getChildStove() != null) {
                                Stove subStove = (Stove) fan.get(i).getChildStove();
                                subStove.bindPot = (Pot) fan.get(i).getChildPot();
                                stoves.add(subStove);
                            }
                        }
                        // An id that is null or the empty string selects the object-based branch.
                        // Any other id is resolved again below through lookupChild.
                        String guid = iDevice.getID();
                        if (guid == null || "".equals(guid)) {
                            if (iDevice instanceof Stove) {
                                for (int i = 0; i < stoves.size(); i++) {
                                    if (stoves.get(i).getGuid().getGuid().equals(iDevice.getID())) {
                                        Stove stove = stoves.get(i);
                                        stoveWork(recipe, cookStepsTemp, stove);
                                    }
                                }
                            } else if (iDevice instanceof AbsIntegratedStove) {
                                // Prefers the fan that owns this integrated stove as its RZZK
                                // sub-device, matched by id, and uses that fan's child pot. The
                                // return stops the fallback below from starting a second flow for
                                // the same stove.
                                AbsIntegratedStove absIntegratedStove = (AbsIntegratedStove) iDevice;
                                for (int i = 0; i < fan.size(); i++) {
                                    if (fan.get(i).getSubDeviceRZZK() != null
                                            && fan.get(i).getSubDeviceRZZK().getID().equals(absIntegratedStove.getID())) {
                                        AbsFan absFan = fan.get(i);
                                        absIntegratedStoveWork(recipe, cookStepsTemp, absIntegratedStove,
                                                (Pot) absFan.getChildPot(), isDontGoDetail);
                                        return;
                                    }
                                }
                                // Fallback when no fan claims the stove: the stove's own child pot
                                // is used and may be null. Only the curve path reads it, and that
                                // path reports a null pot with the missing-pot toast.
                                Pot childPot = (Pot) absIntegratedStove.getChildPot();
                                absIntegratedStoveWork(recipe, cookStepsTemp, absIntegratedStove, childPot,
                                        isDontGoDetail);
                            }
                        } else {
                            // The device is looked up again by id and its runtime type picks the
                            // branch. A null result fails both instanceof tests and falls through
                            // to the stove search.
                            IDevice device = Plat.deviceService.lookupChild(guid);
                            if (device instanceof Pot) {
                                // A pot is not cooked on directly.
                                // absIntegratedStoveWorkFromDevice first asks the server whether
                                // the pot's dt supports the recipe, then routes by the pot's
                                // parent.
                                absIntegratedStoveWorkFromDevice(recipe, cookStepsTemp, (Pot) device, isDontGoDetail);
                            } else if (device instanceof AbsIntegratedStove) {
                                AbsIntegratedStove absIntegratedStove = (AbsIntegratedStove) device;
                                // With a parent, the parent must be an AbsFan for the cast and its
                                // child pot is used; without one, the stove's own child pot is
                                // used. Either pot may be null and is read only on the curve path.
                                IDevice parent = absIntegratedStove.getParent();
                                if (parent == null) {
                                    Pot childPot = (Pot) absIntegratedStove.getChildPot();
                                    absIntegratedStoveWork(recipe, cookStepsTemp, absIntegratedStove, childPot,
                                            isDontGoDetail);
                                } else {
                                    AbsFan fanTemp = (AbsFan) parent;
                                    Pot childPot = (Pot) fanTemp.getChildPot();
                                    absIntegratedStoveWork(recipe, cookStepsTemp, absIntegratedStove, childPot,
                                            isDontGoDetail);
                                }
                            } else {
                                // Every other result, including null, is matched by guid against
                                // the fan-owned stoves collected above. The loop has no break, so
                                // each stove with that guid starts its own stoveWorkFromDevice,
                                // and a guid that matches none produces no message.
                                for (int i = 0; i < stoves.size(); i++) {
                                    if (stoves.get(i).getGuid().getGuid().equals(guid)) {
                                        Stove stove = stoves.get(i);
                                        stoveWorkFromDevice(recipe, cookStepsTemp, stove);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A failed step fetch only shows the error through ErrorUtils; no device
                        // flow starts.
                        ErrorUtils.INSTANCE.showError(t);
                    }
                });
    }

    /**
     * Integrated-stove dispatcher with a fixed order of checks: null, offline, then curve. The
     * curve path is taken when getisCurveSupport is true and the recipe has a non-zero
     * curveCookbookId. After that come first-step data, the sub-category code, and either the RZKY
     * cavity flow or the platform, online and gear checks followed by the burner-head dialog. The
     * pot argument is read only by the curve path, and isDontGoDetail only by the RZKY cavity
     * flow.
     */
    private static void absIntegratedStoveWork(final Recipe recipe, final ArrayList<CookStep> cookSteps,
                                               final AbsIntegratedStove absIntegratedStove, final Pot pot,
                                               boolean isDontGoDetail) {
        if (absIntegratedStove == null) {
            ToastUtils.show("未关联设备");
            return;
        }

        if (!absIntegratedStove.isConnected()) {
            ToastUtils.show("设备已离线");
            return;
        }

        // The curve check runs before any step validation, so a curve recipe can start even when
        // the fetched step list is empty.
        if (absIntegratedStove.getisCurveSupport() && recipe.curveCookbookDto != null
                && recipe.curveCookbookDto.curveCookbookId != 0) {
            curveAbsIntegratedStoveWork(recipe, cookSteps, pot);
            return;
        }

        // The first step must have a non-empty dc and non-empty params because both are read
        // below. A null or empty list stops here with the message that the recipe does not support
        // this device.
        if (cookSteps == null || cookSteps.isEmpty()
                || cookSteps.get(0).getDc().isEmpty()
                || cookSteps.get(0).params.isEmpty()) {
            ToastUtils.show("此菜谱不支持当前设备");
            return;
        }

        // findRJCZSubCategoryCode matches the first step's params against this stove. A blank
        // result stops the flow with the same unsupported message.
        String subCategoryCode = ListHelp.findRJCZSubCategoryCode(cookSteps.get(0).params, absIntegratedStove);
        if (StringUtils.isBlank(subCategoryCode)) {
            ToastUtils.show("此菜谱不支持当前设备");
            return;
        }

        // RZKY sends the stove down the cavity flow, which ends in RecipeActivity, instead of the
        // burner-head flow below; the return keeps the two flows apart. When a cavity must be
        // chosen first, reloadIntegratedStoveStepsAndContinue fetches the steps again after the
        // choice, sending the stove's dt and its integration device type, rather than reusing the
        // list fetched without a dt. Without a cavity choice the existing list is used.
        if ("RZKY".equals(subCategoryCode)) {
            Runnable continueAction = () -> continueIntegratedStoveKzwWork(recipe, cookSteps, absIntegratedStove,
                    isDontGoDetail);
            if (IntegratedStoveRecipeHelper.needsCavitySelection(absIntegratedStove)) {
                IntegratedStoveRecipeHelper.runWithCavitySelectionIfNeeded(
                        ActivityUtils.getTopActivity(), absIntegratedStove, recipe.id,
                        () -> reloadIntegratedStoveStepsAndContinue(recipe, absIntegratedStove, isDontGoDetail));
            } else {
                continueAction.run();
            }
            return;
        }

        // Collects the recipe's platform codes. A null cookbookPlatformsList leaves the list
        // empty, so the contains test below fails and the unsupported message shows.
        List<CookbookPlatforms> list = recipe.cookbookPlatformsList;
        List<String> platformCodes = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                platformCodes.add(list.get(i).platformCode);
            }
        }

        // The stove's dp must appear in the recipe's platform list and, as judged by
        // isCookStepsContainsPlatformCodeByDp, in the fetched steps as well.
        if (!platformCodes.contains(absIntegratedStove.getDp())
                || !ListHelp.isCookStepsContainsPlatformCodeByDp(cookSteps, absIntegratedStove)) {
            ToastUtils.show("此菜谱不支持当前设备");
            return;
        }
        if (!absIntegratedStove.isConnected()) {
            ToastUtils.show("灶具已离线，连接后才可进行自动烹饪");
            return;
        }
        // The stove counts as running only when both gears are above zero. stove_gear 2 with
        // stove_gear2 0 passes and the flow continues; 2 and 1 stops with the device-running
        // message.
        if (absIntegratedStove.stove_gear > 0 && absIntegratedStove.stove_gear2 > 0) {
            ToastUtils.show("设备运行中，请结束后开始本次烹饪");
            return;
        }

        // Dialogs and screens in this class are shown on ActivityUtils.getTopActivity(), the
        // activity on top when the code runs, not on the activity handed to the entry point.
        final IntegrateStoveChoiceCureHeadDialogUtils mIntegrateStoveChoiceCureHeadDialog =
                new IntegrateStoveChoiceCureHeadDialogUtils(ActivityUtils.getTopActivity(), absIntegratedStove);
        mIntegrateStoveChoiceCureHeadDialog.setStoveHeadIsSupperNavigationCook(true);
        mIntegrateStoveChoiceCureHeadDialog.stoveHeadSelect(new DialogUtils.OnSelectListener() {
            @Override
            public void onSelectPosition(int headId) {
                // A headId of 0 names the left burner in the message and any other value names the
                // right one. The message tells the user to place the pot there and light it by
                // hand on the stove, since remote ignition is not done.
                String message = "为确保安全，不能手机远程开火\n请将锅放置于"
                        + (headId == 0 ? "左灶" : "右灶") + "，在灶具上手动点火";
                mIntegrateStoveChoiceCureHeadDialog.stoveHeadOpen(message, headId,
                        new IntegrateStoveChoiceCureHeadDialogUtils.StoveOpenHead() {
                            @Override
                            public void stoveOpenHead(int headId) {
                                // After manual ignition the step screen starts on the stove's
                                // guid. Its Bundle holds the steps under list, the head under
                                // stoveHeadId and the recipe under recipe. The head comes from the
                                // open callback, whose parameter shadows the selected one.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("list", cookSteps);
                                bundle.putInt("stoveHeadId", headId);
                                bundle.putSerializable("recipe", recipe);
                                RecipeRRQZActivity.start(ActivityUtils.getTopActivity(), recipe, bundle,
                                        absIntegratedStove.getGuid().getGuid());
                                // As with the other screen starts in this class,
                                // addIntoDevicePoint follows with the intellect-cookie tag.
                                AddPointsUtil.addIntoDevicePoint(absIntegratedStove, "intellect-cookie");
                            }
                        });
            }
        });
    }

    /**
     * Pot-first route. Only the pot's dt is sent to getDeviceIsSupport, and only a map value of 3
     * for that dt is accepted; anything else shows the not-supported toast. On acceptance the
     * pot's parent, queried again by id, decides the flow. A fan with an RZZK sub-device runs the
     * integrated-stove path with this pot, a fan without one runs the stove support check on its
     * child stove, and an integrated-stove parent runs the integrated-stove path directly.
     * Precondition: the pot has a parent. A request failure is dropped with no message.
     */
    private static void absIntegratedStoveWorkFromDevice(final Recipe recipe, final ArrayList<CookStep> cookSteps,
                                                         final Pot pot, final boolean isDontGoDetail) {
        // Guava's Lists.newArrayList builds a one-element list so the single pot can be passed to
        // getAllDeviceDt.
        List<Pot> pots = Lists.newArrayList(pot);
        List<String> allDeviceDt = ListHelp.getAllDeviceDt(pots);
        RokiRestHelper.getDeviceIsSupport(recipe.id + "", allDeviceDt, new Callback<HashMap<String, Integer>>() {
            @Override
            public void onSuccess(HashMap<String, Integer> map) {
                boolean dt = map.get(pot.getDt()) == 3;
                if (dt) {
                    IDevice queryById = Plat.deviceService.queryById(pot.getParent().getID());
                    if (queryById instanceof AbsFan) {
                        AbsFan absFan = (AbsFan) queryById;
                        if (absFan.hasSubDeviceRZZK()) {
                            AbsIntegratedStove subDeviceRZZK = absFan.getSubDeviceRZZK();
                            absIntegratedStoveWork(recipe, cookSteps, subDeviceRZZK, pot, isDontGoDetail);
                        } else {
                            // The fan's child stove goes through stoveWorkFromDevice, which asks
                            // the server again with the stove's own dt before calling stoveWork.
                            Stove stove = (Stove) absFan.getChildStove();
                            stoveWorkFromDevice(recipe, cookSteps, stove);
                        }
                    } else if (queryById instanceof AbsIntegratedStove) {
                        AbsIntegratedStove absIntegratedStove = (AbsIntegratedStove) queryById;
                        absIntegratedStoveWork(recipe, cookSteps, absIntegratedStove, pot, isDontGoDetail);
                    }
                } else {
                    ToastUtils.show("不支持此设备");
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Shows the all-off tips dialog for the stove and uses the Integer it reports as the head
     * index. Cookbook type "4" opens RecipePotActivity only when the first pot from
     * DeviceSelectUtils exists and is connected, otherwise RecipeRRQZActivity; every other type
     * opens RecipeRRQZActivity. Each screen opens on the fan's guid, the stove goes to
     * addIntoDevicePoint, and a dialog failure does nothing.
     */
    private static void stoveOffAllTips(final Recipe recipe, final ArrayList<CookStep> cookSteps, final Stove stove,
                                        final AbsFan fantemp) {
        Helper.newStoveSelectAllOffTips(ActivityUtils.getTopActivity(), stove, new Callback<Integer>() {
            @Override
            public void onSuccess(Integer t) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", cookSteps);
                bundle.putInt("stoveHeadId", t);
                bundle.putSerializable("recipe", recipe);
                if ("4".equals(recipe.getCookbookType())) {
                    Pot[] pots = DeviceSelectUtils.getInstance().getPot();
                    if (pots == null || pots.length == 0 || pots[0] == null || !pots[0].isConnected()) {
                        RecipeRRQZActivity.start(ActivityUtils.getTopActivity(), recipe, bundle, fantemp.getGuid().getGuid());
                    } else {
                        RecipePotActivity.start(ActivityUtils.getTopActivity(), recipe, bundle, fantemp.getGuid().getGuid());
                    }
                } else {
                    RecipeRRQZActivity.start(ActivityUtils.getTopActivity(), recipe, bundle, fantemp.getGuid().getGuid());
                }
                AddPointsUtil.addIntoDevicePoint(stove, "intellect-cookie");
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });

    }

    /**
     * Curve path for integrated stoves, keyed by the pot. The pot must be present and not in
     * status 6, which the code reports as charging. The pot's parent, queried by id, yields the
     * integrated stove either directly or as a fan's RZZK sub-device. After the online, pot
     * getisCurveSupport, pot-online and charging checks, the burner-head dialog either starts the
     * step screen or saves a curve.
     */
    private static void curveAbsIntegratedStoveWork(final Recipe recipe, final ArrayList<CookStep> cookSteps,
                                                    final Pot pot) {
        if (pot == null) {
            ToastUtils.show("未关联锅");
            return;
        }
        // Status 6 is tested both here and after the other checks, so a pot in that status stops
        // at this first test with the charging message.
        if (pot.potStatus == 6) {
            ToastUtils.show("关联的锅正在充电");
            return;
        }

        // The parent's id is queried again to get the device as a typed object, so pot.getParent()
        // must be non-null.
        IDevice queryById = Plat.deviceService.queryById(pot.getParent().getID());
        AbsIntegratedStove absFan = null;
        if (queryById instanceof AbsIntegratedStove) {
            absFan = (AbsIntegratedStove) queryById;
        } else if (queryById instanceof AbsFan) {
            // For a fan parent, the fan's RZZK sub-device is taken once any integrated stove
            // exists among all known devices. If there is none, absFan stays null and the
            // not-linked message follows.
            List<IDevice> list = Plat.deviceService.queryAll();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof AbsIntegratedStove) {
                    absFan = ((AbsFan) queryById).getSubDeviceRZZK();
                }
            }
        }

        if (absFan == null) {
            ToastUtils.show("未关联设备");
            return;
        }
        // Online state is read from the queried parent. For a fan parent that is the fan itself,
        // not the sub-device chosen above.
        if (!queryById.isConnected()) {
            ToastUtils.show("设备已离线，连接后才可进行自动烹饪");
            return;
        }
        if (!pot.getisCurveSupport()) {
            ToastUtils.show("不支持关联的锅");
            return;
        }
        if (!pot.isConnected()) {
            ToastUtils.show("关联的锅离线");
            return;
        }
        if (pot.potStatus == 6) {
            ToastUtils.show("关联的锅正在充电");
            return;
        }

        // absFan is assigned more than once, so it is not effectively final; the anonymous
        // listeners below capture this final copy instead.
        final AbsIntegratedStove finalAbsIntegratedStove = absFan;
        final IntegrateStoveChoiceCureHeadDialogUtils mIntegrateStoveChoiceCureHeadDialog =
                new IntegrateStoveChoiceCureHeadDialogUtils(ActivityUtils.getTopActivity(), absFan);
        mIntegrateStoveChoiceCureHeadDialog.stoveHeadSelect(new DialogUtils.OnSelectListener() {
            @Override
            public void onSelectPosition(int headId) {
                String message = "为确保安全，不能手机远程开火\n请将锅放置于"
                        + (headId == 0 ? "左灶" : "右灶") + "，在灶具上手动点火";
                mIntegrateStoveChoiceCureHeadDialog.stoveHeadOpen(message, headId,
                        new IntegrateStoveChoiceCureHeadDialogUtils.StoveOpenHead() {
                            @Override
                            public void stoveOpenHead(int headId) {
                                // Head 0 on an integrated stove whose dt contains 9YC05, or for
                                // which isNewUIIntegratedStove or is81Ci1 is true, starts the step
                                // screen on the stove's id instead of saving a curve. Every other
                                // head or model goes to the curve save.
                                if (headId == 0 && (finalAbsIntegratedStove.getDt().contains("9YC05")
                                        || DeviceUtils.isNewUIIntegratedStove(finalAbsIntegratedStove.getDt())
                                        || DeviceUtils.is81Ci1(finalAbsIntegratedStove.getDt()))) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("list", cookSteps);
                                    bundle.putInt("stoveHeadId", headId);
                                    bundle.putSerializable("recipe", recipe);
                                    RecipeRRQZActivity.start(ActivityUtils.getTopActivity(), recipe, bundle,
                                            finalAbsIntegratedStove.getID());
                                    AddPointsUtil.addIntoDevicePoint(finalAbsIntegratedStove, "intellect-cookie");
                                } else {
                                    // R0005 pots pick the curve id with the overload that also
                                    // takes the queried parent and the pot. Other pots pass only
                                    // the dp and the integrated stove.
                                    long id;
                                    if (pot.getDt().equals("R0005")) {
                                        id = ListHelp.getCurveIdFindList(recipe, finalAbsIntegratedStove.getDp(),
                                                queryById, pot);
                                    } else {
                                        id = ListHelp.getCurveIdFindList(recipe, finalAbsIntegratedStove.getDp(),
                                                finalAbsIntegratedStove);
                                    }
                                    final long id2 = id;
                                    // Saves the curve for the integrated stove's guid, the recipe,
                                    // the pot's guid, the head and the chosen curve id, with a
                                    // trailing 1 passed as is. Only a non-zero payload continues:
                                    // the pot goes to addIntoDevicePoint and the success screen
                                    // opens in RECIPEING mode on the pot's guid. That screen gets
                                    // the ratio from getPopularWeightRatio and the first
                                    // material's standardWeight twice. A zero payload ends
                                    // silently, and a request failure goes to ErrorUtils.
                                    RokiRestHelper.cookingCurveSave(finalAbsIntegratedStove.getGuid().getGuid(),
                                            recipe.getID(), pot.getGuid().getGuid(), headId, id, 1,
                                            new Callback<Reponses.CookingCurveSaveRes>() {
                                                @Override
                                                public void onSuccess(Reponses.CookingCurveSaveRes res) {
                                                    if (res.payload != 0) {
                                                        AddPointsUtil.addIntoDevicePoint(pot, "intellect-cookie");
                                                        RecipeSuccessActivity.show(ActivityUtils.getTopActivity(),
                                                                RecipeSuccessActivity.Companion.getRECIPEING(),
                                                                pot.getGuid().getGuid(), id2, false, recipe.name,
                                                                headId, getPopularWeightRatio(recipe),
                                                                recipe.materials.get(0).standardWeight,
                                                                recipe.materials.get(0).standardWeight);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Throwable t) {
                                                    ErrorUtils.INSTANCE.showError(t);
                                                }
                                            });
                                }
                            }
                        });
            }
        });
    }

    /**
     * Stove route that asks the server first. The stove's dt is sent alone to getDeviceIsSupport,
     * and a value of 3 runs stoveWork. Any other value still runs stoveWork when getisCurveSupport
     * is true, the dp is RQZ06, the version is 5 or higher, and the recipe has a non-zero
     * curveCookbookId whose platformCodes contain RQZ08. For example, version "6", curveCookbookId
     * 12 and platformCodes [RQZ08] pass, while version "4" shows the not-supported toast.
     * getVersion must be a decimal string for parseInt. A request failure shows nothing.
     */
    private static void stoveWorkFromDevice(final Recipe recipe, final ArrayList<CookStep> cookSteps,
                                            final Stove stove) {
        if (stove == null) {
            ToastUtils.show("未关联设备");
            return;
        }
        List<Stove> lStove = Lists.newArrayList(stove);
        List<String> allDeviceDt = ListHelp.getAllDeviceDt(lStove);
        RokiRestHelper.getDeviceIsSupport(recipe.id + "", allDeviceDt, new Callback<HashMap<String, Integer>>() {
            @Override
            public void onSuccess(HashMap<String, Integer> map) {
                int num = map.get(stove.getDt());
                if (num == 3) {
                    stoveWork(recipe, cookSteps, stove);
                } else {
                    if (stove.getisCurveSupport()) {
                        if (stove.getDp().equals("RQZ06") && Integer.parseInt(stove.getVersion()) >= 5
                                && recipe.curveCookbookDto != null && recipe.curveCookbookDto.curveCookbookId != 0
                                && recipe.curveCookbookDto.platformCodes.contains("RQZ08")) {
                            stoveWork(recipe, cookSteps, stove);
                            return;
                        }
                    }
                    ToastUtils.show("不支持此设备");
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Stove dispatcher. A stove with getisCurveSupport true and a recipe with a non-zero
     * curveCookbookId go to cruveStoveWork before any step checks. Otherwise several conditions
     * must hold before selectStove runs with the fan: the first step has a non-empty dc, the
     * recipe's platform codes contain the stove's dp, the parent fan and the stove are online, and
     * the dt is not R9B37.
     */
    private static void stoveWork(final Recipe recipe, final ArrayList<CookStep> cookSteps, Stove stove) {
        if (stove.getisCurveSupport() && recipe.curveCookbookDto != null
                && recipe.curveCookbookDto.curveCookbookId != 0) {
            cruveStoveWork(recipe, cookSteps, stove);
            return;
        }
        if (cookSteps == null || cookSteps.isEmpty() || cookSteps.get(0).getDc().isEmpty()) {
            ToastUtils.show("此菜谱不支持自动烹饪");
            return;
        }
        List<CookbookPlatforms> list = recipe.cookbookPlatformsList;
        List<String> platformCodes = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                platformCodes.add(list.get(i).platformCode);
            }
        }
        if (!platformCodes.contains(stove.getDp())) {
            ToastUtils.show("该设备未适配，请选择其他设备");
            return;
        }

        // The stove's parent is cast to AbsFan, so this path needs the stove to hang under a fan.
        // That fan's guid is the one later screens are started on.
        AbsFan absFan = (AbsFan) stove.getParent();
        if (!absFan.isConnected()) {
            ToastUtils.show("烟机已离线，连接后才可进行自动烹饪");
            return;
        }
        if (!stove.isConnected()) {
            ToastUtils.show("灶具已离线，连接后才可进行自动烹饪");
            return;
        }
        if ("R9B37".equals(stove.getDt())) {
            ToastUtils.show("不支持9B37");
            return;
        }

        selectStove(recipe, cookSteps, absFan);
    }

    private static void selectStove(Recipe recipe, ArrayList<CookStep> cookSteps, AbsFan fantemp) {
        // Without a fan or a child stove the flow ends silently. From here on the stove is re-read
        // from the fan instead of taken from the caller.
        if (fantemp == null || fantemp.getChildStove() == null) {
            return;
        }

        Stove stove = (Stove) fantemp.getChildStove();
        // isSupportStoveRecipeOneSendByStep decides by dt alone, and the same test gates oneSend
        // after the head is chosen.
        boolean oneSend = IotHelp.INSTANCE.isSupportStoveRecipeOneSendByStep(stove.getDt());
        // Cookbook type "4" never triggers the supported-head request here and skips oneSend in
        // routing. The willRequestGetCavity value in the log is the same condition as the branch
        // below.
        boolean curveCuisineCookbook = recipe != null && "4".equals(recipe.getCookbookType());
        LogUtils.i("StoveHeadSelect",
                "selectStove(nav) dt=" + stove.getDt() + " dp=" + stove.getDp() + " dc=" + stove.getDc()
                        + " cookbookId=" + (recipe == null ? "null" : recipe.id)
                        + " cookbookType=" + (recipe == null ? "null" : recipe.getCookbookType())
                        + " oneSend=" + oneSend + " isCurve=" + curveCuisineCookbook
                        + " willRequestGetCavity=" + (oneSend && !curveCuisineCookbook && recipe != null));

        // 支持一键下发的常规菜谱：先查询该菜谱在该灶具上支持的灶头，再弹出灶头选择框；其它场景直接弹框。
        if (oneSend && !curveCuisineCookbook && recipe != null) {
            requestIhSupportThenShowDialog(recipe, cookSteps, stove, fantemp);
        } else {
            showStoveHeadDialog(recipe, cookSteps, stove, fantemp, null, null);
        }
    }

    /**
     * 根据 dp/dc 查询菜谱在该灶具上支持的灶头，然后弹出灶头选择框。
     * 查询失败或结果为空时不带支持集合弹框，流程不中断。
     */
    private static void requestIhSupportThenShowDialog(final Recipe recipe, final ArrayList<CookStep> cookSteps,
                                                       final Stove stove, final AbsFan fantemp) {
        LogUtils.i("StoveHeadSelect", "getCavity request(nav) cookbookId=" + recipe.id
                + " categoryCode(dc)=" + stove.getDc() + " platCode(dp)=" + stove.getDp()
                + " dt=" + stove.getDt());
        StoreService.getInstance().getCavityByCookbookIdAndPlatCode(recipe.id, stove.getDc(), stove.getDp(),
                new Callback<Set<Integer>>() {
                    @Override
                    public void onSuccess(Set<Integer> supportCavitySet) {
                        // A null set counts as empty. From here the dialog gets either the
                        // supported-head set or the steps, never both. For example, a result of
                        // {2} passes {2} with null steps, while {} passes null with the steps.
                        boolean empty = supportCavitySet == null || supportCavitySet.isEmpty();
                        LogUtils.i("StoveHeadSelect", "getCavity success(nav) supportSet=" + supportCavitySet
                                + " empty=" + empty + " (1=left,2=right) dt=" + stove.getDt());
                        if (empty) {
                            // 未返回有效支持集合：改为传入烹饪步骤
                            showStoveHeadDialog(recipe, cookSteps, stove, fantemp, null, cookSteps);
                        } else {
                            showStoveHeadDialog(recipe, cookSteps, stove, fantemp, supportCavitySet, null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        LogUtils.i("StoveHeadSelect", "getCavity failure(nav) fallback cookSteps size="
                                + (cookSteps == null ? "null" : cookSteps.size())
                                + " err=" + (t == null ? "null" : t.getMessage())
                                + " dt=" + stove.getDt());
                        // 查询失败时改为传入烹饪步骤，流程不中断
                        showStoveHeadDialog(recipe, cookSteps, stove, fantemp, null, cookSteps);
                    }
                });
    }

    /**
     * supportCavitySet and defaultCookSteps go to the dialog unchanged, and either may be null;
     * from selectStove's direct call both are. cookSteps travels separately, so routing after the
     * choice always has the full step list. The dialog's Integer result is the chosen head, and a
     * dialog failure does nothing.
     */
    private static void showStoveHeadDialog(final Recipe recipe, final ArrayList<CookStep> cookSteps,
                                            final Stove stove, final AbsFan fantemp, Set<Integer> supportCavitySet,
                                            ArrayList<CookStep> defaultCookSteps) {
        Helper.newDeviceSelectStoveHeadDialog(ActivityUtils.getTopActivity(), stove, supportCavitySet,
                defaultCookSteps, new Callback<Integer>() {
                    @Override
                    public void onSuccess(Integer t) {
                        routeAfterStoveHeadSelected(recipe, cookSteps, stove, t, fantemp);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * Routing order matters. For cookbooks other than type "4", oneSend runs first, and a true
     * result ends routing whether it stopped at the power-on toast or sent the step parameters and
     * will show the tips dialog itself. Only after that is the head checked for being occupied.
     * StoveConfigHelper then decides between waiting for fire through stoveOnTips and starting the
     * screen at once.
     */
    private static void routeAfterStoveHeadSelected(Recipe recipe, ArrayList<CookStep> cookSteps, Stove stove,
                                                    int headId, AbsFan fantemp) {
        if (!"4".equals(recipe.getCookbookType()) && oneSend(recipe, cookSteps, headId, stove, fantemp)) {
            return;
        }
        if (StoveConfigHelper.isStoveHeadOccupiedForNewCooking(stove, headId)) {
            ToastUtils.show(com.valmebex.roki.R.string.recipe_stove_head_is_working);
            return;
        }
        if (StoveConfigHelper.needWaitFireAfterHeadSelect(stove, headId)) {
            stoveOnTips(recipe, cookSteps, stove, headId, fantemp);
        } else {
            startStoveRecipeDirect(recipe, cookSteps, stove, headId, fantemp);
        }
    }

    /**
     * Starts a step screen with no waiting dialog, always on the fan's guid. For cookbook type "4"
     * the recipe goes into the bundle and the first pot from DeviceSelectUtils decides. If that
     * pot is connected, RecipePotActivity opens and the pot goes to addIntoDevicePoint; otherwise
     * RecipeRRQZActivity opens and the stove does. For other types, head 0 adds the recipe to the
     * bundle and any other head leaves it out; both open RecipeRRQZActivity.
     */
    private static void startStoveRecipeDirect(Recipe recipe, ArrayList<CookStep> cookSteps, Stove stove,
                                               int headId, AbsFan fantemp) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", cookSteps);
        bundle.putInt("stoveHeadId", headId);
        if ("4".equals(recipe.getCookbookType())) {
            bundle.putSerializable("recipe", recipe);
            Pot[] pots = DeviceSelectUtils.getInstance().getPot();
            if (pots == null || pots.length == 0 || pots[0] == null || !pots[0].isConnected()) {
                RecipeRRQZActivity.start(ActivityUtils.getTopActivity(), recipe, bundle, fantemp.getGuid().getGuid());
                AddPointsUtil.addIntoDevicePoint(stove, "intellect-cookie");
            } else {
                RecipePotActivity.start(ActivityUtils.getTopActivity(), recipe, bundle, fantemp.getGuid().getGuid());
                AddPointsUtil.addIntoDevicePoint(pots[0], "intellect-cookie");
            }
        } else if (headId == 0) {
            bundle.putSerializable("recipe", recipe);
            RecipeRRQZActivity.start(ActivityUtils.getTopActivity(), recipe, bundle, fantemp.getGuid().getGuid());
            AddPointsUtil.addIntoDevicePoint(stove, "intellect-cookie");
        } else {
            RecipeRRQZActivity.start(ActivityUtils.getTopActivity(), recipe, bundle, fantemp.getGuid().getGuid());
            AddPointsUtil.addIntoDevicePoint(stove, "intellect-cookie");
        }
    }

    /**
     * Curve variant of oneSend. It returns false when the stove's dt does not allow one-send.
     * Otherwise it sends the same per-step parameters and returns true at once, before the device
     * answers. On success it opens the head through stoveHeadOpen with the given dialog, pot and
     * device. Unlike oneSend it has no power-on check, and fantemp is not read.
     */
    private static boolean oneSendForCurve(final Recipe recipe, final ArrayList<CookStep> cookSteps, final int headId,
                                           final Stove stove, AbsFan fantemp, StoveChoiceCureHeadDialogUtils mChoiceCureHeadDialog,
                                           final Pot pot, final IDevice iDevice) {
        boolean oneSend = IotHelp.INSTANCE.isSupportStoveRecipeOneSendByStep(stove.getDt());
        if (!oneSend) {
            return false;
        }
        // Heads are 0-based, but powerDirection is compared as a 1-based string. A step with no
        // powerDirection is sent for any head, and a directed step only when it matches: headId 1
        // gives gear 2, so a step with powerDirection "2" is kept and one with "1" is dropped.
        // Each kept step sends its stoveGear as level and its needTime as stepDuration, both read
        // for the stove's dp.
        int gear = headId + 1;
        List<HashMap<String, Object>> params = new ArrayList<>();
        for (int i = 0; i < cookSteps.size(); i++) {
            CookStep step = cookSteps.get(i);
            if (step.powerDirection == null) {
                int stoveGear = step.getParamByCodeName(stove.getDp(), "stoveGear");
                int needTime = step.getParamByCodeName(stove.getDp(), "needTime");
                HashMap<String, Object> param = new HashMap<>();
                param.put("level", stoveGear);
                param.put("stepDuration", needTime);
                params.add(param);
            } else if (("" + gear).equals(step.powerDirection)) {
                int stoveGear = step.getParamByCodeName(stove.getDp(), "stoveGear");
                int needTime = step.getParamByCodeName(stove.getDp(), "needTime");
                HashMap<String, Object> param = new HashMap<>();
                param.put("level", stoveGear);
                param.put("stepDuration", needTime);
                params.add(param);
            }
        }

        final StoveChoiceCureHeadDialogUtils mChoiceCureHeadDialog1 = mChoiceCureHeadDialog;
        // The recipe id is sent as a string together with the head and the filtered list. A send
        // failure shows a retry toast and nothing else.
        stove.setOneSendAllParameter(headId, "" + recipe.id, params,
                new VoidCallback() {
                    @Override
                    public void onSuccess() {
                        stoveHeadOpen(mChoiceCureHeadDialog1, recipe, cookSteps, headId, stove, pot, iDevice);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtils.show("执行失败,请重新操作");
                    }
                });
        return true;
    }

    /**
     * Returns false only when the stove's dt does not allow one-send, which lets routing continue.
     * It returns true in two cases: after showing the toast when the stove must be powered on
     * first, and after sending the step parameters. A successful send then shows the tips dialog
     * through stoveOnTips. The true result comes back before the device answers.
     */
    private static boolean oneSend(final Recipe recipe, final ArrayList<CookStep> cookSteps, final Integer headId,
                                   final Stove stove, AbsFan fantemp) {
        boolean oneSend = IotHelp.INSTANCE.isSupportStoveRecipeOneSendByStep(stove.getDt());
        if (!oneSend) {
            return false;
        }
        if (StoveConfigHelper.needPowerOnBeforeOneSend(stove, headId)) {
            ToastUtils.show("请先在灶具上开机");
            return true;
        }
        // Same filter as in oneSendForCurve: undirected steps always, directed steps only when
        // powerDirection equals headId + 1 as a string. An empty step list sends an empty
        // parameter list.
        int gear = headId + 1;
        List<HashMap<String, Object>> params = new ArrayList<>();
        for (int i = 0; i < cookSteps.size(); i++) {
            CookStep step = cookSteps.get(i);
            if (step.powerDirection == null) {
                int stoveGear = step.getParamByCodeName(stove.getDp(), "stoveGear");
                int needTime = step.getParamByCodeName(stove.getDp(), "needTime");
                HashMap<String, Object> param = new HashMap<>();
                param.put("level", stoveGear);
                param.put("stepDuration", needTime);
                params.add(param);
            } else if (("" + gear).equals(step.powerDirection)) {
                int stoveGear = step.getParamByCodeName(stove.getDp(), "stoveGear");
                int needTime = step.getParamByCodeName(stove.getDp(), "needTime");
                HashMap<String, Object> param = new HashMap<>();
                param.put("level", stoveGear);
                param.put("stepDuration", needTime);
                params.add(param);
            }
        }

        stove.setOneSendAllParameter(headId, "" + recipe.id, params,
                new VoidCallback() {
                    @Override
                    public void onSuccess() {
                        stoveOnTips(recipe, cookSteps, stove, headId, fantemp);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtils.show("执行失败,请重新操作");
                    }
                });
        return true;
    }

    /**
     * Only a dialog result of 0 starts a screen; any other result ends quietly. The bundle carries
     * steps, head and recipe whatever the cookbook type. Type "4" opens RecipePotActivity when the
     * first DeviceSelectUtils pot is connected and RecipeRRQZActivity otherwise. The stove goes to
     * addIntoDevicePoint in both cases.
     */
    private static void stoveOnTips(final Recipe recipe, final ArrayList<CookStep> cookSteps, final Stove stove,
                                    final Integer headId, final AbsFan fantemp) {
        Helper.newStoveSelectTipsDialog(ActivityUtils.getTopActivity(), stove, headId, new Callback<Integer>() {

            @Override
            public void onSuccess(Integer t) {
                if (t == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", cookSteps);
                    bundle.putInt("stoveHeadId", headId);
                    bundle.putSerializable("recipe", recipe);
                    if ("4".equals(recipe.getCookbookType())) {
                        Pot[] pots = DeviceSelectUtils.getInstance().getPot();
                        if (pots == null || pots.length == 0 || pots[0] == null || !pots[0].isConnected()) {
                            RecipeRRQZActivity.start(ActivityUtils.getTopActivity(), recipe, bundle, fantemp.getGuid().getGuid());
                        } else {
                            RecipePotActivity.start(ActivityUtils.getTopActivity(), recipe, bundle, fantemp.getGuid().getGuid());
                        }
                    } else {
                        RecipeRRQZActivity.start(ActivityUtils.getTopActivity(), recipe, bundle, fantemp.getGuid().getGuid());
                    }
                    AddPointsUtil.addIntoDevicePoint(stove, "intellect-cookie");
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Curve path for a stove under a hub. It looks up the hub by the guid of the stove's parent
     * and takes that hub's child pot; this lookup happens before the online check. It then
     * requires all of the following: the stove online, a pot present, the pot's dp among the
     * recipe's platform codes, pot getisCurveSupport, the pot online, a pot status other than 6,
     * and no low-battery stop. An R0005 pot becomes the device used for the curve lookup; any
     * other pot leaves the stove in that role.
     */
    public static void cruveStoveWork(final Recipe recipe, final ArrayList<CookStep> cookSteps, final Stove stove) {
        String potId = stove.getParent().getGuid().getGuid();
        AbsDeviceHub absDeviceHub = (AbsDeviceHub) Plat.deviceService.lookupChild(potId);
        if (!stove.isConnected()) {
            ToastUtils.show("灶具已离线，连接后才可进行自动烹饪");
            return;
        }
        Pot pots = (Pot) absDeviceHub.getChildPot();
        if (pots == null) {
            ToastUtils.show("未关联锅");
            return;
        }
        List<CookbookPlatforms> list = recipe.cookbookPlatformsList;
        List<String> platformCodes = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                platformCodes.add(list.get(i).platformCode);
            }
        }
        if (!platformCodes.contains(pots.getDp())) {
            ToastUtils.show("该设备未适配，请选择其他设备");
            return;
        }
        if (!pots.getisCurveSupport()) {
            ToastUtils.show("不支持关联的锅");
            return;
        }
        if (!pots.isConnected()) {
            ToastUtils.show("关联的锅离线");
            return;
        }
        if (pots.potStatus == 6) {
            ToastUtils.show("关联的锅正在充电");
            return;
        }
        // isLowBattery gets the top activity. A true result ends the flow with no toast from this
        // class.
        if (IntelPotHelper.isLowBattery(pots, ActivityUtils.getTopActivity())) {
            return;
        }
        IDevice iDevice = null;
        if (pots.getDt().equals("R0005")) {
            iDevice = pots;
        } else {
            iDevice = stove;
        }
        final IDevice tempDevice = iDevice;
        final StoveChoiceCureHeadDialogUtils mChoiceCureHeadDialog = new StoveChoiceCureHeadDialogUtils(ActivityUtils.getTopActivity(), stove);
        // The head is fixed without a dialog when isSingleIh is true, using getSingleIhHeadIndex,
        // or when isDemoStove is true, using getDemoStoveHeadId. Other stoves show the selection
        // dialog, and notify(stove) is called on it after its listener is set.
        if (StoveConfigHelper.isSingleIh(stove)) {
            stoveHeadOpen(mChoiceCureHeadDialog, recipe, cookSteps, StoveConfigHelper.getSingleIhHeadIndex(stove), stove, pots, tempDevice);
        } else if (DeviceUtils.isDemoStove(stove.getDt())) {
            stoveHeadOpen(mChoiceCureHeadDialog, recipe, cookSteps, DeviceUtils.getDemoStoveHeadId(stove.getDt()), stove, pots, tempDevice);
        } else {
            mChoiceCureHeadDialog.stoveHeadSelect(new DialogUtils.OnSelectListener() {
                @Override
                public void onSelectPosition(int position) {
                    stoveHeadOpen(mChoiceCureHeadDialog, recipe, cookSteps, position, stove, pots, tempDevice);
                }
            });
            mChoiceCureHeadDialog.notify(stove);
        }
    }

    /**
     * Shows the prompt titled by buildManualIgnitionTitle for this stove and head, then acts on
     * the head the prompt reports, which shadows the parameter. Head 0 on a stove for which
     * isStoveShowRightTitle is true starts the step screen on the stove's id. Every other case
     * picks a curve id and saves the curve.
     */
    private static void stoveHeadOpen(StoveChoiceCureHeadDialogUtils mChoiceCureHeadDialog, final Recipe recipe, final ArrayList<CookStep> cookSteps, int headId,
                                      final Stove stove, final Pot pots, final IDevice tempDevice) {
        mChoiceCureHeadDialog.stoveHeadOpen(StoveConfigHelper.buildManualIgnitionTitle(stove, headId), headId, new StoveChoiceCureHeadDialogUtils.StoveOpenHead() {
            @Override
            public void stoveOpenHead(int headId) {
                if (headId == 0 && DeviceUtils.isStoveShowRightTitle(stove.getDt())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", cookSteps);
                    bundle.putInt("stoveHeadId", headId);
                    bundle.putSerializable("recipe", recipe);
                    RecipeRRQZActivity.start(ActivityUtils.getTopActivity(), recipe, bundle, stove.getID());
                    AddPointsUtil.addIntoDevicePoint(stove, "intellect-cookie");
                } else {
                    // The curve id comes from one of three ListHelp lookups. An R0005 pot on a
                    // stove for which isDemoStove is true uses the recipe only. Other R0005 pots
                    // use dp, device and pot. Any other pot uses dp and device.
                    long id;
                    if (pots.getDt().equals("R0005") && DeviceUtils.isDemoStove(stove.getDt())) {
                        id = ListHelp.getCurveIdFindList(recipe);
                    } else if (pots.getDt().equals("R0005")) {
                        id = ListHelp.getCurveIdFindList(recipe, stove.getDp(), tempDevice, pots);
                    } else {
                        id = ListHelp.getCurveIdFindList(recipe, stove.getDp(), tempDevice);
                    }
                    final long id2 = id;
                    // The curve is saved for the stove's guid and the pot's guid. On a non-zero
                    // payload the pot goes to addIntoDevicePoint and the success screen opens on
                    // the stove's guid, whereas the integrated-stove curve path opens it on the
                    // pot's guid. A zero payload ends silently, and a failure goes to ErrorUtils.
                    RokiRestHelper.cookingCurveSave(stove.getGuid().getGuid(), recipe.getID(), pots.getGuid().getGuid(), headId, id, 1, new Callback<Reponses.CookingCurveSaveRes>() {
                        @Override
                        public void onSuccess(Reponses.CookingCurveSaveRes cookingCurveSaveRes) {
                            if (cookingCurveSaveRes.payload != 0) {
                                AddPointsUtil.addIntoDevicePoint(pots, "intellect-cookie");
                                RecipeSuccessActivity.show(ActivityUtils.getTopActivity(), RecipeSuccessActivity.Companion.getRECIPEING(), stove.getGuid().getGuid(), id2, false, recipe.name,
                                        headId, getPopularWeightRatio(recipe), recipe.materials.get(0).standardWeight, recipe.materials.get(0).standardWeight);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            ErrorUtils.INSTANCE.showError(t);
                        }
                    });
                }
            }
        });
    }

    /**
     * Id-based overload with isDontGoDetail set to false; it reaches work, not rqzWork.
     */
    public static void openRecipeDetailForAutoCook(Activity context, final Recipe recipe, String deviceId) {
        openRecipeDetailForAutoCook(context, recipe, deviceId, false);
    }

    /**
     * Alias that forwards every argument unchanged to work.
     */
    public static void openRecipeDetailForAutoCook(final Activity activity, final Recipe recipe, final String deviceId,
                                                   final boolean isDontGoDetail) {
        work(activity, recipe, deviceId, isDontGoDetail);
    }

    /**
     * Overload of work with isDontGoDetail set to false.
     */
    public static void work(Activity context, final Recipe recipe, String deviceId) {
        work(context, recipe, deviceId, false);
    }

    /**
     * Id-based entry. Checks run in this order, and each failure stops with a toast or dialog:
     * device found and online, no alarm, door closed, not running, then user authorisation for
     * AbsSteameOvenOneNew ovens. The door check here is skipped for AbsSteameOvenOneNew ovens,
     * which get one later against the first step, and for devices where openDoorCheckIotDevice
     * returns true. After the checks, curve recipes on steam ids take the curve branch,
     * AbsSteameOvenOneNew ovens go through the special-cook helper, and all others load steps.
     */
    public static void work(final Activity context, final Recipe recipe, final String deviceId,
                            final boolean isDontGoDetail) {
        final IDevice iDevice = Plat.deviceService.queryById(deviceId);
        if (iDevice == null || !iDevice.isConnected()) {
            ToastUtils.show("设备已离线");
            return;
        }

        if (RecipeCookUtils.getInstance().isAlram(iDevice)) {
            ToastUtils.show("请先解除警报");
            return;
        }

        boolean isSteamOvenOne = iDevice instanceof AbsSteameOvenOneNew;
        if (!isSteamOvenOne
                && !RecipeNewUtils.openDoorCheckIotDevice(iDevice)
                && RecipeCookUtils.getInstance().isOpenDoor(iDevice)) {
            ToastUtils.show("门未关好,请检查并确认关好门");
            return;
        }

        if (RecipeCookUtils.getInstance().isWhichDevice(iDevice)) {
            ToastUtils.show("设备运行中，请结束后开始本次烹饪");
            return;
        }

        if (isSteamOvenOne) {
            AbsSteameOvenOneNew oven = (AbsSteameOvenOneNew) iDevice;
            if (oven.isUserNoAuth()) {
                oven.showUserAuthDialog();
                return;
            }
        }

        // When UtilModel.isSteam is true for the id and the recipe's curveSettingParams is not
        // blank, the flow ends here for any device. Only an AbsSteameOvenOneNew runs workCurve,
        // with the curve id for its dp; any other device gets no message.
        if (UtilModel.isSteam(deviceId)) {
            if (recipe.curveCookbookDto != null && !StringUtils.isBlank(recipe.curveCookbookDto.curveSettingParams)) {
                if (isSteamOvenOne) {
                    AbsSteameOvenOneNew oven = (AbsSteameOvenOneNew) iDevice;
                    final long curveID = ListHelp.getCurveIdFindList(recipe, oven.getDp(), iDevice);
                    workCurve(recipe, oven, curveID);
                }
                return;
            }
        }

        if (isSteamOvenOne) {
            // The special-cook helper receives the step-loading lambda. startSpecialCookIfNeeded
            // decides whether and when fetchCookStepsAndStart runs for these ovens.
            RecipeSpecialCookHelper.startSpecialCookIfNeeded(context, recipe, (AbsSteameOvenOneNew) iDevice,
                    () -> fetchCookStepsAndStart(context, recipe, deviceId, isDontGoDetail, iDevice));
            return;
        }

        fetchCookStepsAndStart(context, recipe, deviceId, isDontGoDetail, iDevice);
    }

    /**
     * 一体机特殊烹饪入口：校验设备状态后启动特殊烹饪，校验不通过时复位 IS_PROHIBIT_TO_WORK_PAGE。
     */
    public static void steamOvenOneSpecialWork(final Activity context, final Recipe recipe,
                                               final AbsSteameOvenOneNew iDevice, final boolean isDontGoDetail,
                                               final Long stepId) {
        // Same checks as work, minus the door check and the steam-curve branch. For missing
        // authorisation the flag is cleared before the dialog opens. When every check passes,
        // stepId and isDontGoDetail go to startSpecialCook with null as the last argument.
        if (iDevice == null || !iDevice.isConnected()) {
            ToastUtils.show("设备已离线");
            SteamOvenFunctionActivity.IS_PROHIBIT_TO_WORK_PAGE = false;
            return;
        }

        if (RecipeCookUtils.getInstance().isAlram(iDevice)) {
            ToastUtils.show("请先解除警报");
            SteamOvenFunctionActivity.IS_PROHIBIT_TO_WORK_PAGE = false;
            return;
        }

        if (RecipeCookUtils.getInstance().isWhichDevice(iDevice)) {
            ToastUtils.show("设备运行中，请结束后开始本次烹饪");
            SteamOvenFunctionActivity.IS_PROHIBIT_TO_WORK_PAGE = false;
            return;
        }

        if (iDevice.isUserNoAuth()) {
            SteamOvenFunctionActivity.IS_PROHIBIT_TO_WORK_PAGE = false;
            iDevice.showUserAuthDialog();
            return;
        }

        RecipeSpecialCookHelper.startSpecialCook(context, recipe, iDevice, isDontGoDetail, stepId, null);
    }

    /**
     * Integrated stoves may need a cavity choice before steps load, so loading is wrapped in a
     * Runnable. The cavity helper runs it after the choice, or it runs at once. Every other device
     * loads steps with a null integrated stove, which makes loadAdaptiveCookSteps look the device
     * up again by id.
     */
    private static void fetchCookStepsAndStart(final Activity context, final Recipe recipe, String deviceId,
                                               final boolean isDontGoDetail, IDevice iDevice) {
        if (iDevice instanceof AbsIntegratedStove) {
            AbsIntegratedStove absIntegratedStove = (AbsIntegratedStove) iDevice;
            Runnable loadSteps = () -> loadAdaptiveCookSteps(context, recipe, deviceId, absIntegratedStove, isDontGoDetail);
            if (IntegratedStoveRecipeHelper.needsCavitySelection(absIntegratedStove)) {
                IntegratedStoveRecipeHelper.runWithCavitySelectionIfNeeded(
                        context, absIntegratedStove, recipe.id, loadSteps);
            } else {
                loadSteps.run();
            }
            return;
        }
        loadAdaptiveCookSteps(context, recipe, deviceId, null, isDontGoDetail);
    }

    /**
     * Two modes. With an integrated stove, the device is that stove and an integration device type
     * is derived from it. Without one, the device is queried by id and the type stays null. A busy
     * active cavity stops the flow before the network call. Steps are then fetched for the
     * device's dt, with the first material's standardWeight passed twice.
     */
    private static void loadAdaptiveCookSteps(final Activity context, final Recipe recipe, String deviceId,
                                              final AbsIntegratedStove integratedStove,
                                              final boolean isDontGoDetail) {
        IDevice iDevice = null;
        String integrationDeviceType = null;
        if (integratedStove != null) {
            iDevice = integratedStove;
            integrationDeviceType = IntegratedStoveRecipeHelper.stepsIntegrationDeviceType(integratedStove);
        } else {
            iDevice = Plat.deviceService.queryById(deviceId);
        }

        if (integratedStove != null && IntegratedStoveRecipeHelper.isActiveCavityBusy(integratedStove)) {
            ToastUtils.show("设备运行中，请结束后开始本次烹饪");
            return;
        }

        final IDevice iDevice1 = iDevice;
        final String deviceId1 = deviceId;
        StoreService.getInstance().getCookBookStepsAdaptive(recipe.id, "", "", iDevice.getDt(),
                recipe.materials.get(0).standardWeight, recipe.materials.get(0).standardWeight,
                integrationDeviceType, new Callback<List<CookStep>>() {
                    @Override
                    public void onSuccess(List<CookStep> cookSteps) {
                        ArrayList<CookStep> cookStepsTemp = (ArrayList<CookStep>) cookSteps;
                        // Replaces the device list inside the DeviceSelectUtils singleton with
                        // every known device, then keeps the devices matching the recipe's js_dcs.
                        // Only a kept device whose guid equals the requested id starts cooking, so
                        // an id outside that set ends with no message. The loop has no break, so
                        // repeated guids would each start a flow.
                        List<IDevice> deviceList = Plat.deviceService.queryAll();
                        DeviceSelectUtils.getInstance().setList(deviceList);
                        List<String> list = DeviceSelectUtils.getInstance().dcSubString(recipe.getJs_dcs());
                        List<IDevice> iDevices = DeviceSelectUtils.getInstance().deviceIDev(list);
                        for (int i = 0; i < iDevices.size(); i++) {
                            if (iDevices.get(i).getGuid().getGuid().equals(deviceId1)) {
                                IDevice device = iDevices.get(i);
                                if (!device.isConnected()) {
                                    ToastUtils.show("设备已离线，连接后才可进行自动烹饪");
                                } else {
                                    // The first step must exist with a non-null, non-empty dc, and
                                    // the recipe's js_dcs must not be empty. Otherwise the recipe
                                    // is reported as not supporting auto cooking.
                                    if (cookStepsTemp == null || cookStepsTemp.isEmpty()
                                            || recipe.getJs_dcs().isEmpty()
                                            || cookStepsTemp.get(0).getDc() == null
                                            || cookStepsTemp.get(0).getDc().isEmpty()) {
                                        ToastUtils.show("此菜谱不支持自动烹饪");
                                        return;
                                    }
                                    // AbsSteameOvenOneNew ovens get their door check here, against
                                    // the first step. An open door stops the flow unless
                                    // SteamOvenHelper reports that this oven can work with the
                                    // door open for these steps.
                                    if (device instanceof AbsSteameOvenOneNew
                                            && RecipeCookUtils.getInstance().isOpenDoor(iDevice1, cookStepsTemp.get(0))
                                            && !SteamOvenHelper.isSupportOpenDoorWork((AbsSteameOvenOneNew) device, cookStepsTemp)) {
                                        ToastUtils.show("门未关好,请检查并确认关好门");
                                        return;
                                    }
                                    // isError returns true to stop the flow, and no toast is shown
                                    // here.
                                    if (RecipeCookUtils.getInstance().isError(device, cookStepsTemp.get(0))) {
                                        return;
                                    }
                                    // For integrated stoves the first step must pass the
                                    // dual-cavity mutex check. A failure stops the flow with no
                                    // toast from this class.
                                    if (device instanceof AbsIntegratedStove
                                            && !IntegratedStoveRecipeHelper.validateDualCavityMutexForRecipeStep(
                                            (AbsIntegratedStove) device, cookStepsTemp.get(0))) {
                                        return;
                                    }
                                    // The mode read from the first step decides whether
                                    // MicrowaveTipDialog is shown first. Both branches open
                                    // RecipeActivity with the same bundle, holding steps, recipe
                                    // and the requested id under hidhitguid, and pass the device
                                    // to addIntoDevicePoint. With the dialog, this happens only
                                    // inside the Function0 handed to it.
                                    final Short mode = RecipeCookUtils.getInstance().getOvenSteamMode(device, cookStepsTemp.get(0));
                                    if (MicPowerHelper.isShowMicDialog(mode)) {
                                        new MicrowaveTipDialog(ActivityUtils.getTopActivity(), new Function0<Unit>() {
                                            @Override
                                            public Unit invoke() {
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("list", cookStepsTemp);
                                                bundle.putSerializable("recipe", recipe);
                                                bundle.putSerializable("hidhitguid", deviceId1);
                                                RecipeActivity.start(ActivityUtils.getTopActivity(), recipe, bundle, device.getGuid().getGuid(), isDontGoDetail);
                                                AddPointsUtil.addIntoDevicePoint(device, "intellect-cookie");
                                                return null;
                                            }
                                        }).show();
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("list", cookStepsTemp);
                                        bundle.putSerializable("recipe", recipe);
                                        bundle.putSerializable("hidhitguid", deviceId1);
                                        RecipeActivity.start(ActivityUtils.getTopActivity(), recipe, bundle, device.getGuid().getGuid(), isDontGoDetail);
                                        AddPointsUtil.addIntoDevicePoint(device, "intellect-cookie");
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A step fetch failure shows the error through ErrorUtils, and no screen
                        // opens.
                        ErrorUtils.INSTANCE.showError(t);
                    }
                });
    }

    /**
     * After a cavity choice, fetches steps again for the integrated stove's dt and its integration
     * device type, then continues the RZKY cavity flow. A failed request ends silently. The first
     * material's standardWeight must exist.
     */
    private static void reloadIntegratedStoveStepsAndContinue(final Recipe recipe,
                                                              final AbsIntegratedStove absIntegratedStove,
                                                              final boolean isDontGoDetail) {
        StoreService.getInstance().getCookBookStepsAdaptive(recipe.id, "", "", absIntegratedStove.getDt(),
                recipe.materials.get(0).standardWeight, recipe.materials.get(0).standardWeight,
                IntegratedStoveRecipeHelper.stepsIntegrationDeviceType(absIntegratedStove),
                new Callback<List<CookStep>>() {
                    @Override
                    public void onSuccess(List<CookStep> cookSteps) {
                        continueIntegratedStoveKzwWork(recipe, (ArrayList<CookStep>) cookSteps, absIntegratedStove,
                                isDontGoDetail);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * Last stage of the RZKY cavity flow, reached with either the first or a freshly fetched step
     * list. Checks run in order: active cavity busy, first step present, dual-cavity mutex, user
     * authorisation, then workBeforeCheck on the mode, and each can stop the flow. Only after all
     * of them does RecipeActivity open on the stove's guid.
     */
    private static void continueIntegratedStoveKzwWork(final Recipe recipe, final ArrayList<CookStep> cookSteps,
                                                       final AbsIntegratedStove absIntegratedStove,
                                                       boolean isDontGoDetail) {
        if (IntegratedStoveRecipeHelper.isActiveCavityBusy(absIntegratedStove)) {
            ToastUtils.show("设备运行中，请结束后开始本次烹饪");
            return;
        }

        // A null or empty step list stops the flow with a message, because
        // findRJCZSubCategoryModeCode below reads cookSteps.get(0).
        CookStep firstStep = cookSteps != null && !cookSteps.isEmpty() ? cookSteps.get(0) : null;
        if (firstStep == null) {
            ToastUtils.show("此菜谱不支持当前设备");
            return;
        }
        // A false result from the mutex check stops the flow with no toast from this class.
        if (!IntegratedStoveRecipeHelper.validateDualCavityMutexForRecipeStep(absIntegratedStove, firstStep)) {
            return;
        }

        // Missing authorisation shows the device's auth dialog instead of starting.
        if (absIntegratedStove.isUserNoAuth()) {
            absIntegratedStove.showUserAuthDialog();
            return;
        }

        // The mode is the integer from findRJCZSubCategoryModeCode for the first step's params,
        // narrowed to short. workBeforeCheck gets it with four false flags passed as is, and a
        // false result stops the flow.
        final Short mode = (short) ListHelp.findRJCZSubCategoryModeCode(cookSteps.get(0).params, absIntegratedStove);
        if (!Util.workBeforeCheck(mode, absIntegratedStove, false, false, false, false)) {
            return;
        }

        // Unlike the id-based path, this bundle holds only steps and recipe, with no hidhitguid
        // entry.
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", cookSteps);
        bundle.putSerializable("recipe", recipe);
        RecipeActivity.start(ActivityUtils.getTopActivity(), recipe, bundle,
                absIntegratedStove.getGuid().getGuid(), isDontGoDetail);
        AddPointsUtil.addIntoDevicePoint(absIntegratedStove, "intellect-cookie");
    }

    /**
     * Ratio handed to the curve success screen, parsed from the first material's popularWeight. A
     * null recipe, null or empty materials, a blank value, the exact string "0" or text that
     * Float.parseFloat rejects all give 1.0f. For example, "1.5" gives 1.5f and "abc" gives 1.0f,
     * while "0.0" passes the checks and gives 0.0f because only "0" itself is filtered.
     */
    private static float getPopularWeightRatio(Recipe recipe) {
        if (recipe != null && recipe.materials != null && !recipe.materials.isEmpty()) {
            String popularWeightStr = recipe.materials.get(0).popularWeight;
            if (!StringUtils.isBlank(popularWeightStr) && !"0".equals(popularWeightStr)) {
                try {
                    return Float.parseFloat(popularWeightStr);
                } catch (NumberFormatException e) {
                    return 1.0f;
                }
            }
        }
        return 1.0f;
    }

    /**
     * Curve start for AbsSteameOvenOneNew ovens with a curve id already chosen. The oven goes to
     * addIntoDevicePoint before the success screen opens in RECIPEING mode on the oven's guid.
     * Unlike the stove curve paths, no curve is saved here, and no head, weight ratio or weights
     * are passed.
     */
    public static void workCurve(Recipe recipe, AbsSteameOvenOneNew iDevice, long curveID) {
        AddPointsUtil.addIntoDevicePoint(iDevice, "intellect-cookie");
        RecipeSuccessActivity.show(ActivityUtils.getTopActivity(), RecipeSuccessActivity.Companion.getRECIPEING(),
                iDevice.getGuid().getGuid(), curveID, false, recipe.name);
    }

}
