/*
 * Answers questions about a device from its model ID string: whether it is a steam, knob-operated,
 * timer-capable or curve-showing model, which extra features it offers, and which label to show
 * for it. Each static method tests the string either with plain substring checks or with
 * DeviceUtils predicates, joined by short-circuit OR so the first match decides. No state is kept
 * between calls, and no call order is needed. Only isSteam and getDisplayName can go on to query
 * Plat.deviceService. The model lists overlap between methods, so adding a model usually means
 * updating several of them.
 */
package com.valmebex.common.util;

import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.iot.IotHelp;

/**
 * 按设备型号判断设备能力及显示名称
 */
public class UtilModel {
    /*
    判断是否支持最新版
    * */
    public static boolean isWaterPurifierNew(String modelID) {
        // Matches any model ID that contains the fixed string. A null argument throws
        // NullPointerException.
        if (modelID.contains("JH31i1")) {
            return true;
        } else {
            return false;
        }

    }



    /*
    * 是否为蒸汽设备(灶)
    * */
    public static boolean isSteam(String model) {
        // Short-circuit OR means the checks run in order and stop at the first match. The IotHelp
        // check, which first looks the model up through Plat.deviceService, therefore runs only
        // for models that none of the earlier entries match. A null model reaches contains and
        // throws NullPointerException, unless an earlier DeviceUtils call throws first.
        if (DeviceUtils.isDB620Series(model)
                || model.contains("CQ920")
                || model.contains("CQ925")
                || DeviceUtils.isC9836A(model)
                || DeviceUtils.isC92U2(model)
                || DeviceUtils.is92U2M(model)
                || DeviceUtils.is92U2P(model)
                || DeviceUtils.isC9020(model)
                || DeviceUtils.isC9055A(model)
                || DeviceUtils.isC9039(model)
                || DeviceUtils.is9076A(model)
                || DeviceUtils.is92G30(model)
                || model.contains("Q30i1")
                || DeviceUtils.is38i7(model)
                || DeviceUtils.is9366(model)
                || model.contains("CQ928")
                || DeviceUtils.is926L60(model)
                || model.contains("81B3C")
                || model.contains("81B35")
                || DeviceUtils.is81Ci1(model)
                || DeviceUtils.is81iH7(model)
                || DeviceUtils.is91iH5(model)
                || DeviceUtils.is91B3C(model)
                || DeviceUtils.is622Or621(model)
                || DeviceUtils.is9172X(model)
                || DeviceUtils.is90XG1(model)
                || DeviceUtils.isC9131(model)
                || DeviceUtils.isC9133(model)
                || DeviceUtils.is9130T(model)
                || DeviceUtils.isQ9030(model)
                || DeviceUtils.isC9012(model)
                || DeviceUtils.is9081D(model)
                || DeviceUtils.is9068A(model)
                || model.contains("Q9032")
                || DeviceUtils.isNewUIIntegratedStove(model)
                || DeviceUtils.isDB613Series(model)
                || DeviceUtils.isDB611(model)
                || DeviceUtils.isDB625(model)
                || IotHelp.isIotSseDevice(Plat.deviceService.lookupChildByDt(model))
                || DeviceUtils.isDB616Series(model)
        ) {
            return true;
        }
        // Any model matched by none of the entries, including one the platform lookup does not
        // classify, counts as not steam.
        return false;
    }

    /**
     * 是否为旋钮的蒸汽设备
     */
    public static boolean isRevolve(String model) {
        // This exclusion runs before the list, so a 9BF55 model returns false even if a later
        // predicate would also match it.
        if(DeviceUtils.is9BF55(model))
            return false;
        // Most entries also appear in isSteam, but a few steam models there, such as CQ920 and
        // Q30i1, are absent here and so are reported as not knob-operated.
        if (model.contains("CQ925")
                || DeviceUtils.isC9836A(model)
                || model.contains("CQ928")
                || DeviceUtils.isC92U2(model)
                || DeviceUtils.is92U2M(model)
                || DeviceUtils.is92U2P(model)
                || DeviceUtils.is92G30(model)
                || DeviceUtils.isC9020(model)
                || DeviceUtils.isC9055A(model)
                || DeviceUtils.is9076A(model)
                || DeviceUtils.isC9039(model)
                || DeviceUtils.isNewUIIntegratedStove(model)
                || DeviceUtils.isDB613Series(model)
                || DeviceUtils.isDB611(model)
                || DeviceUtils.isDB616Series(model)
                || DeviceUtils.is81Ci1(model)
                || DeviceUtils.is81iH7(model)
                || DeviceUtils.is91iH5(model)
                || DeviceUtils.is91B3C(model)
                || DeviceUtils.is9172X(model)
                || DeviceUtils.is90XG1(model)
                || DeviceUtils.isC9131(model)
                || DeviceUtils.isC9133(model)
                || DeviceUtils.is9130T(model)
                || DeviceUtils.isQ9030(model)
                || DeviceUtils.isC9012(model)
                || DeviceUtils.is9081D(model)
                || DeviceUtils.is9068A(model)
                || DeviceUtils.is926L60(model)
                || model.contains("81B3C")
                || model.contains("81B35")

        ) {
            return true;
        }
        return false;
    }

    /*
    * 是否为定时灶具设备
    * */
    public static boolean isTime(String model) {
        // Every branch returns true, so the result is simply the union of the three lists. The
        // split only groups the models: a model missing from all three gets false. The first group
        // mixes substring checks for DB622 and DB621 with the DeviceUtils series predicates.
        if (DeviceUtils.isDB620Series(model)
                || model.contains("CQ920")
                || model.contains("DB622")
                || model.contains("DB621")
                || model.contains("CQ928")
                || DeviceUtils.isNewUIIntegratedStove(model)
                || model.contains("Q30i1")
                || DeviceUtils.is38i7(model)
                || DeviceUtils.is9366(model)
                || DeviceUtils.isDB613Series(model)
                || DeviceUtils.isDB611(model)
                || DeviceUtils.isDB625(model)
                || DeviceUtils.isDB616Series(model)

        ) {
            return true;
        } else if (model.contains("CQ925")
                || DeviceUtils.isC9836A(model)
                || DeviceUtils.isC92U2(model)
                || DeviceUtils.is92U2M(model)
                || DeviceUtils.is92U2P(model)
                || DeviceUtils.is92G30(model)
                || DeviceUtils.isC9020(model)
                || DeviceUtils.isC9055A(model)
                || DeviceUtils.isC9039(model)
                || DeviceUtils.is9076A(model)
                || model.contains("81B3C")
                || model.contains("81B35")
                || DeviceUtils.is81Ci1(model)
                || DeviceUtils.is81iH7(model)
                || DeviceUtils.is91iH5(model)
                || DeviceUtils.is91B3C(model)
                || DeviceUtils.is926L60(model)
                || DeviceUtils.is9172X(model)
                || DeviceUtils.is90XG1(model)
                || DeviceUtils.isC9131(model)
                || DeviceUtils.isC9133(model)
                || DeviceUtils.is9130T(model)
                || DeviceUtils.isQ9030(model)
                || DeviceUtils.isC9012(model)
                || DeviceUtils.is9081D(model)
                || DeviceUtils.is9068A(model)
                ) {
            return true;
        } else if (model.contains("git")
                || model.contains("Q9032")) {

            return true;
        }
        return false;
    }

    /**
     * Builds the label shown for a model as "category·type". Branches are tried top to bottom and
     * the first match wins, so order matters where a model ID could satisfy more than one check.
     * The label text does not always repeat the checked name: is91iH5 yields "CiH1M" and is9172X
     * yields "9072X". Keep that in mind when editing an entry.
     */
    public static String getDisplayName(String modelId) {
        // Substring branches match anywhere in the ID, so an ID such as "X81B3CY" also gets the
        // 81B3C label.
        if (modelId.contains("81B3C")) {
            return "灶蒸烤一体机·81B3C";
        } else if (modelId.contains("81B35")) {
            return "灶蒸烤一体机·81B35C";
        } else if(DeviceUtils.is81Ci1(modelId)) {
            return "灶蒸烤一体机·81Ci1";
        }  else if(DeviceUtils.is81iH7(modelId)) {
            return "灶蒸烤一体机·81iH7";
        } else if(DeviceUtils.is91iH5(modelId)) {
            return "灶蒸烤一体机·CiH1M";
        } else if(DeviceUtils.is91B3C(modelId)) {
            return "灶蒸烤一体机·91B3C";
        } else if(DeviceUtils.is9172X(modelId)) {
            return "蒸烤一体机·9072X";
        } else if(DeviceUtils.is90XG1(modelId)) {
            return "蒸烤一体机·C90X-G1";
        } else if (DeviceUtils.isC9131(modelId)) {
            return "蒸烤一体机·C9131";
        }  else if (DeviceUtils.isQ9030(modelId)) {
            return "蒸烤一体机·CQ9030";
        } else if (DeviceUtils.isC9012(modelId)) {
            return "蒸烤一体机·C9012";
        } else if (DeviceUtils.is9081D(modelId)) {
            return "蒸烤一体机·9081D";
        } else if (DeviceUtils.is9068A(modelId)) {
            return "蒸烤一体机·9068A";

        }else if (DeviceUtils.is926L60(modelId)) {
            return "蒸烤一体机·926L60";
        }else if (modelId.contains("CQ925")) {
            return "蒸烤一体机·CQ925";

        } else if (DeviceUtils.isC92U2(modelId)) {
            return "蒸烤一体机·JZC92-U2";

        } else if (DeviceUtils.is92U2M(modelId)) {
            return "蒸烤一体机·92-U2M";

        } else if (DeviceUtils.is92U2P(modelId)) {
            return "蒸烤一体机·92-U2P";

        } else if (DeviceUtils.is92G30(modelId)) {
            return "蒸烤一体机·JZC92-G30";

        } else if (DeviceUtils.isC9020(modelId)) {
            return "蒸烤一体机·C9020";

        } else if (DeviceUtils.isC9055A(modelId)) {
            return "蒸烤一体机·C9055";

        } else if (DeviceUtils.is9076A(modelId)) {
            return "蒸烤一体机·9076A";

        }  else if (DeviceUtils.isC9039(modelId)) {
            return "蒸烤一体机·C9039";

        } else if (DeviceUtils.isC9836A(modelId)) {
            return "蒸烤一体机·C9836";

        } else if (modelId.contains("CQ928")) {
            return "蒸烤一体机·CQ928";

        } else if (DeviceUtils.isCT313(modelId)) {
            return "蒸烤一体机·CT313";

        } else if (DeviceUtils.isDB613(modelId)) {
            return "蒸烤一体机·DB613";
        } else if (DeviceUtils.isDB611(modelId)) {
            return "蒸烤一体机·DB611";
        } else if (DeviceUtils.isDB625(modelId)) {
            return "蒸烤一体机·DB625";
        } else if (DeviceUtils.isCT316(modelId)) {
            return "蒸烤一体机·CT316";
        } else if (modelId.contains("DB616")) {
            return "蒸烤一体机·DB616";
        } else if (DeviceUtils.isCTC1U(modelId)) {
            return "蒸烤一体机·CTC1U";
        } else if (modelId.contains("DB621")) {
            return "一体机·DB621";
        } else if (modelId.contains("DB622")) {
            return "蒸烤一体机·DB622";
        } else if (modelId.contains("Q9032")) {
            return "蒸烤一体机·Q9032";
        } else if (modelId.contains("Q30i1")) {
            return "蒸烤一体机·CQ30-i1";
        } else if (DeviceUtils.is38i7(modelId)) {
            return "蒸烤一体机·CQ80-i7";
        }  else if (DeviceUtils.is9366(modelId)) {
            return "蒸烤一体机·9366A";
        } else if(modelId.contains("9ZiS5")){
            return "集成灶·9ZiS5";
        } else if(modelId.contains("9ZC23")){
            return "集成灶·9ZC23";
        } else if (DeviceUtils.is9GC11(modelId)) {
            return "集成灶·9GC11";
        } else if (DeviceUtils.is9AC33(modelId)) {
            return "集成灶·9AC33";
        } else if (DeviceUtils.is9BC51(modelId)) {
            return "集成灶·9BC51";
        } else if (DeviceUtils.is9BC53(modelId)) {
            return "集成灶·9BC53";
        }else if (modelId.contains("CQ920")) {
            return "蒸烤一体机·CQ920";
        }
        // The fallback runs only when no branch matched. It asks the platform for the device entry
        // and builds the label from that entry's category name and display type.
        IDevice device = Plat.deviceService.lookupChild(modelId);
        // The join uses the same middle dot as the fixed labels, so both kinds of label look
        // alike.
        return device.getCategoryName() + "·" + device.getDispalyType();
    }


    /**
     * 是否需要显示曲线
     */
    public static boolean isNeedCurve(String modelID) {

        // This list shares most of its entries with isSteam, but includes is622Or621 and Q9032 and
        // leaves out DB620 and the knob-only 81-series models.
        if (modelID.contains("CQ920")
                || modelID.contains("CQ925")
                || DeviceUtils.isC9836A(modelID)
                || DeviceUtils.isC92U2(modelID)
                || DeviceUtils.is92U2M(modelID)
                || DeviceUtils.is92U2P(modelID)
                || DeviceUtils.is92G30(modelID)
                || DeviceUtils.isC9020(modelID)
                || DeviceUtils.isC9055A(modelID)
                || DeviceUtils.isC9039(modelID)
                || DeviceUtils.is9076A(modelID)
                || DeviceUtils.is9172X(modelID)
                || DeviceUtils.is90XG1(modelID)
                || DeviceUtils.isC9131(modelID)
                || DeviceUtils.isC9133(modelID)
                || DeviceUtils.is9130T(modelID)
                || DeviceUtils.isQ9030(modelID)
                || DeviceUtils.isC9012(modelID)
                || DeviceUtils.is9081D(modelID)
                || DeviceUtils.is9068A(modelID)
                || DeviceUtils.is622Or621(modelID)
                || modelID.contains("CQ928")
                || DeviceUtils.is926L60(modelID)
                || modelID.contains("Q30i1")
                || DeviceUtils.is38i7(modelID)
                || DeviceUtils.is9366(modelID)
                || DeviceUtils.isDB613Series(modelID)
                || DeviceUtils.isDB611(modelID)
                || DeviceUtils.isDB625(modelID)
                || DeviceUtils.isDB616Series(modelID)
                || modelID.contains("Q9032")


        ) {
            return true;
        }

        return false;
    }

    /**
     * 是否不需要显示曲线
     */
    public static boolean isNoNeedCurve(String modelID) {
        // Both is622Or621 and isDB625 also appear in isNeedCurve, so the two methods can both
        // return true for one model; the caller decides which answer takes effect.
        if (DeviceUtils.isDB620Series(modelID)
                || DeviceUtils.is622Or621(modelID)
                || DeviceUtils.isDB625(modelID)
                ) {
            return true;
        }
        return false;
    }


    // 指定型号在排除的类型之外时显示蒸汽曲线
    public static boolean isShowSteamCurve(String modelID, short loginType) {
        // Requires both a listed model and an allowed login type. A 9076A model with loginType 18
        // returns false, while the same model with loginType 5 returns true.
        if ((DeviceUtils.is9076A(modelID) || DeviceUtils.is92U2P(modelID) || DeviceUtils.isC9039(modelID))) {
            // The four excluded login types are compared as short values. Any other value,
            // including 0, allows the curve.
            if (loginType != 18 && loginType != 26 && loginType != 20 && loginType != 41) {
                return true;
            }
        }
        return false;
    }

    // 判断是否支持门控
    public static boolean hasDoorCtrl(String modelID) {
        // Only 9076A models report door control; every other model, including ones with the same
        // steam features, returns false.
        if (DeviceUtils.is9076A(modelID)) {
            return true;
        }
        return false;
    }

    /**
     * 9076A,9039,C9836,92U2P,C9131,C9133,9130T,C9012,9BF55支持菜谱及多段的预约
     */
    public static boolean isSupportOrderForRecipeAndMulti(String modelID) {
        // 9BF55 is listed here even though isRevolve rejects it, so its ordering support does not
        // depend on being a knob model.
        if (DeviceUtils.isC9836A(modelID)
                || DeviceUtils.is9076A(modelID)
                || DeviceUtils.isC9131(modelID)
                || DeviceUtils.isC9133(modelID)
                || DeviceUtils.is9130T(modelID)
                || DeviceUtils.is92U2P(modelID)
                || DeviceUtils.isC9039(modelID)
                || DeviceUtils.isC9012(modelID)
                || DeviceUtils.is9BF55(modelID)) {
                    return true;
        }
        return false;
    }

    /**
     * Unlike the other methods, this one guards against a null model ID and returns false for it
     * instead of throwing.
     */
    public static boolean isSteamShowPercent(String modelID,int workgroup){
        // The workgroup test runs first, so any workgroup other than 0x15 returns false without
        // looking at the model ID. The model checks are raw substrings rather than DeviceUtils
        // predicates, so "Q9039" and "C9039" are matched separately.
        if(workgroup==0x15 && modelID != null && (modelID.contains("96AD5")
                || modelID.contains("C96AW") || modelID.contains("Q9039")
                || modelID.contains("C9039") || modelID.contains("92U2P")
                || modelID.contains("C89i9") )){
            return true;
        }else {
            return false;
        }
    }

    public static boolean showEstimateInMainPage(String modelID){
        // Three models show the estimate on the main page; every other model returns false.
        if(DeviceUtils.isC9020(modelID) || DeviceUtils.is9076A(modelID) || DeviceUtils.isC9055A(modelID)){
            return true;
        }
        return false;
    }

}
