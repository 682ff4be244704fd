/*
 * Decides whether one cavity of a two-cavity integrated stove may start a new recipe. It uses the
 * other cavity's reported state and the target recipe's mode and top-tube temperature. validate
 * looks up the opposite cavity in the state map and returns a pass when the model check fails,
 * when the map or entry is missing, or when that cavity is idle. Otherwise it runs one of two
 * side-specific rule chains, which read modes through the section helpers and classify them with
 * the three public mode-family predicates. A block carries a ready toast text built from the
 * opposite cavity's name, and a pass carries none.
 */
package com.valmebex.common.pojos.device.integratedStove;

import com.valmebex.common.iot.IotHelp;
import com.valmebex.common.iot.IotPropertiesOvenOneBean;
import com.valmebex.common.util.DeviceUtils;

import java.util.Map;

/**
 * 双腔互斥校验助手 - 9BF55 集成灶双腔微蒸烤互斥逻辑
 * <p>
 * 判断目标腔体能否启动新工作。
 * 本类仅在设备型号为 9BF55 时生效，其他型号一律放行。
 */
public final class DualCavityMutexHelper {

    private DualCavityMutexHelper() {
    }

    /**
     * 校验目标腔体是否可以执行新工作（由上游调用方传入目标菜谱参数）
     *
     * @param devType            设备型号（如 9BF55）
     * @param targetSide         目标腔体：LEFT=左腔 / RIGHT=右腔
     * @param state              按设备类型索引的集成灶 state 属性包
     * @param targetMenuMode     目标菜谱的工作模式
     * @param targetMenuTopTemp  目标菜谱上管温度
     * @return ValidationResult 校验结果，isPass=false 时调用方应弹 Toast 阻止启动
     */
    public static ValidationResult validate(String devType,
                                            AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight targetSide,
                                            Map<Integer, IotPropertiesOvenOneBean> state,
                                            short targetMenuMode,
                                            short targetMenuTopTemp) {
        // 仅 9BF55 生效，其他型号直接放行
        if (!DeviceUtils.is9BF55(devType)) {
            // Any model that DeviceUtils.is9BF55 rejects skips all checks, so the rules below
            // apply to that model alone.
            return ValidationResult.pass();
        }
        if (state == null) {
            // With no state map there is nothing to compare against, so the start is allowed
            // rather than blocked.
            return ValidationResult.pass();
        }

        // 1. 判断目标侧与对侧
        boolean isLeftTarget = (targetSide == AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight.LEFT);
        // The map is keyed by cavity: a LEFT target reads the right cavity under
        // STEAME_OVEN_ONE_2, and any other targetSide value, null included, reads STEAME_OVEN_ONE.
        IotPropertiesOvenOneBean oppositeState = state.get(
                isLeftTarget ? IntegratedStoveConstant.STEAME_OVEN_ONE_2
                        : IntegratedStoveConstant.STEAME_OVEN_ONE);

        // 2. 对侧空闲，直接放行
        if (oppositeState == null || !isOppositeWorking(oppositeState)) {
            // A missing entry or a workState outside 1..6 counts as idle, so for example workState
            // 0 or 7 passes here.
            return ValidationResult.pass();
        }

        // Toasts name only the opposite cavity, telling the user which cavity to wait for.
        String oppositeSideName = isLeftTarget ? "右腔" : "左腔";

        // 3. 根据目标侧 + 对侧工作状态 + 目标菜谱 = 查矩阵
        if (isLeftTarget) {
            // Each sub-check returns either a pass or a filled block; a block is returned as is,
            // otherwise the final pass below is used.
            ValidationResult r = validateRightWorkingToLeft(oppositeState, oppositeSideName, targetMenuMode, targetMenuTopTemp);
            if (!r.isPass()) return r;
        } else {
            // Any target other than LEFT gets the left-working rules, which depend only on the
            // target mode and not on its top temperature.
            ValidationResult r = validateLeftWorkingToRight(oppositeState, oppositeSideName, targetMenuMode);
            if (!r.isPass()) return r;
        }

        return ValidationResult.pass();
    }

    // ==================== 内部校验逻辑 ====================

    /** 左工作 → 启动右腔 矩阵 */
    private static ValidationResult validateLeftWorkingToRight(IotPropertiesOvenOneBean opposite,
                                                               String oppositeSideName,
                                                               short targetMenuMode) {
        // 矩阵：对侧蒸功能 > 100℃（整机高温蒸档）→ 禁止
        if (shouldBlockRightForLeftHighTempSteam(opposite)) {
            // Checked first, so a high-temperature steam section on the left wins over the
            // humidifying, descaling and cooking toasts even when several apply; the target mode
            // plays no part here.
            return blockAfterCookComplete(oppositeSideName + "蒸功能温度＞100℃，该功能暂不可用",
                    oppositeSideName);
        }

        // 矩阵：对侧正在加湿 → 禁止
        if (IotHelp.convertToShort(opposite.getSteamState()) == 1) {
            // steamState 1 blocks every target mode, not just the microwave-combination ones.
            return blockAfterHumidifyComplete(oppositeSideName + "正在加湿，该功能暂不可用",
                    oppositeSideName);
        }

        // From here on only the section named by curStageNum matters; the check above looked at
        // all configured sections.
        short oppositeCurrentMode = getCurrentSectionMode(opposite);

        // 矩阵：对侧除垢 + 目标禁用列表 → 禁止
        if (oppositeCurrentMode == SteamOvenModeEnum.CHUGOU.getCode()
                && isDescalingBlockedMode(targetMenuMode)) {
            // Descaling blocks only the five target modes listed in isDescalingBlockedMode; other
            // targets continue to the next rule.
            return blockForDescaling(oppositeSideName);
        }

        // 矩阵：对侧蒸/烘/炸/辅助/料理 + 目标微蒸烤（互斥模式）→ 禁止
        if (isSteamModeForMutex(oppositeCurrentMode) || isRoastFryAuxMode(oppositeCurrentMode)) {
            // Left cooking in a steam-class or roast/fry/aux mode blocks only WEIBOZHENG, WEIBOKAO
            // and WEIDUN targets; any other target mode passes.
            if (isMicrowaveComboMode(targetMenuMode)) {
                return blockAfterCookComplete(oppositeSideName + "正在烹饪，该功能暂不可用",
                        oppositeSideName);
            }
        }

        return ValidationResult.pass();
    }

    /** 右工作 → 启动左腔 矩阵 */
    private static ValidationResult validateRightWorkingToLeft(IotPropertiesOvenOneBean opposite,
                                                                String oppositeSideName,
                                                                short targetMenuMode,
                                                                short targetMenuTopTemp) {
        // The right cavity's rules use only its current section, unlike the left-to-right chain,
        // which scans every configured section.
        short oppositeCurrentMode = getCurrentSectionMode(opposite);

        // 矩阵：对侧微蒸烤 → 禁止
        if (isMicrowaveComboMode(oppositeCurrentMode)) {
            // The toast embeds the label from getMicroModeName for the mode the right cavity is
            // running.
            return blockAfterCookComplete(oppositeSideName + getMicroModeName(oppositeCurrentMode) + "烹饪中，该功能暂不可用",
                    oppositeSideName);
        }

        // 矩阵：对侧蒸烹饪中
        if (isSteamModeForMutex(oppositeCurrentMode)) {
            // 目标是微蒸烤 → 放行
            if (isMicrowaveComboMode(targetMenuMode)) {
                // A combination target is allowed while the right cavity steams, and because this
                // test comes first, such a target never reaches the temperature rule.
                return ValidationResult.pass();
            }
            // 目标是蒸，且上管>100℃ → 禁止
            if (isSteamModeForMutex(targetMenuMode) && targetMenuTopTemp > 100) {
                // The limit is strict: a steam-class target at top temperature 110 is blocked and
                // one at 100 passes; non-steam targets pass at any temperature.
                return blockAfterCookComplete(oppositeSideName + "正在烹饪，该功能暂不可用",
                        oppositeSideName);
            }
            return ValidationResult.pass();
        }

        // 矩阵：对侧其他模式
        if (isSteamModeForMutex(targetMenuMode) && targetMenuTopTemp > 100) {
            return blockAfterCookComplete(oppositeSideName + "正在烹饪，该功能暂不可用",
                    oppositeSideName);
        }

        return ValidationResult.pass();
    }

    // ==================== Toast 文案构造 ====================

    /** 对侧除垢时禁止启动的目标模式 */
    private static boolean isDescalingBlockedMode(short targetMenuMode) {
        // Plain code comparisons, so a target code that matches none of the five is never blocked
        // for descaling.
        return targetMenuMode == SteamOvenModeEnum.YIYANGZHENG.getCode()
                || targetMenuMode == SteamOvenModeEnum.WEIBOKAO.getCode()
                || targetMenuMode == SteamOvenModeEnum.WEIBOZHENG.getCode()
                || targetMenuMode == SteamOvenModeEnum.FAJIAO.getCode()
                || targetMenuMode == SteamOvenModeEnum.SHAJUN.getCode();
    }

    private static ValidationResult blockForDescaling(String oppSide) {
        String head = oppSide + "除垢中，该功能暂不可用";
        // Builds the whole text from the side name, so callers pass only the cavity name.
        return ValidationResult.block(head + ",请在" + oppSide + "完成后使用");
    }

    private static String getMicroModeName(short mode) {
        SteamOvenModeEnum m = SteamOvenModeEnum.match(mode);
        // Every other mode, WEIBOZHENG included, gets the steam label; the only caller reaches
        // here after isMicrowaveComboMode, so the input is one of the three combination modes.
        if (m == SteamOvenModeEnum.WEIBOKAO) return "微烤";
        if (m == SteamOvenModeEnum.WEIDUN) return "微炖";
        return "微蒸";
    }

    private static ValidationResult blockAfterCookComplete(String head, String oppSide) {
        // Appends a fixed instruction naming the cavity to wait for to the given head; the
        // humidify variant below differs only in that instruction.
        return ValidationResult.block(head + "，请在" + oppSide + "烹饪完成后使用");
    }

    private static ValidationResult blockAfterHumidifyComplete(String head, String oppSide) {
        return ValidationResult.block(head + "，请在" + oppSide + "加湿完成后使用");
    }

    // ==================== 内部工具方法 ====================

    /** 对侧 workStatus 在 1~6 区间视为正在工作 */
    private static boolean isOppositeWorking(IotPropertiesOvenOneBean state) {
        short s = IotHelp.convertToShort(state.getWorkState());
        // The range is inclusive: workState 1 and 6 count as working, while 0 and 7 do not.
        return s >= 1 && s <= 6;
    }

    /** 获取当前段模式（按 curStageNum 取对应段） */
    private static short getCurrentSectionMode(IotPropertiesOvenOneBean state) {
        // curStageNum 2 or 3 selects that section; 1, 0, negatives and values above 3 all fall
        // back to section one.
        int curStage = IotHelp.convertToInt(state.getCurStageNum());
        if (curStage == 2) return IotHelp.convertToShort(state.getStageTwoSetMode());
        if (curStage == 3) return IotHelp.convertToShort(state.getStageThreeSetMode());
        return IotHelp.convertToShort(state.getStageOneSetMode());
    }

    /**
     * 左腔任意段含蒸且上管>100℃或为智控蒸 → 视为"整机高温蒸档"
     */
    private static boolean shouldBlockRightForLeftHighTempSteam(IotPropertiesOvenOneBean state) {
        // Any configured section running high-temperature steam blocks, even while the left is
        // still in an earlier section.
        if (hasHighTempSteamSection(state)) return true;
        // 补强：当前段兜底
        short curMode = getCurrentSectionMode(state);
        // This fallback is reached only when no checked section qualifies; it covers a curStageNum
        // beyond stageTotalNum, for example a total of 1 with a current stage of 2.
        if (!isSteamModeForMutex(curMode)) return false;
        if (curMode == SteamOvenModeEnum.ZHIKONGZHENG.getCode()) return true;
        // The limit is strict: a current steam section at 101 blocks and one at 100 does not.
        return getCurrentSectionTopTemp(state) > 100;
    }

    /** 任一段满足：模式=智控蒸 / 或 模式∈蒸 类 且 设定上管温度 > 100℃ */
    private static boolean hasHighTempSteamSection(IotPropertiesOvenOneBean state) {
        // Section one is always checked, and sections two and three only when stageTotalNum
        // reaches 2 or 3, so a total of 0 still inspects section one.
        short total = IotHelp.convertToShort(state.getStageTotalNum());
        if (isHighTempSteamSection(state, 1)) return true;
        if (total >= 2 && isHighTempSteamSection(state, 2)) return true;
        return total >= 3 && isHighTempSteamSection(state, 3);
    }

    private static boolean isHighTempSteamSection(IotPropertiesOvenOneBean state, int sectionNo) {
        short mode = getSectionMode(state, sectionNo);
        if (!isSteamModeForMutex(mode)) return false;
        // ZHIKONGZHENG counts as high temperature whatever its set top temperature; other
        // steam-class modes need more than 100.
        if (mode == SteamOvenModeEnum.ZHIKONGZHENG.getCode()) return true;
        return getSectionTopTemp(state, sectionNo) > 100;
    }

    /**
     * Section numbers other than 2 or 3 read section one, the same fallback getCurrentSectionMode
     * uses.
     */
    private static short getSectionMode(IotPropertiesOvenOneBean state, int sectionNo) {
        switch (sectionNo) {
            case 2: return IotHelp.convertToShort(state.getStageTwoSetMode());
            case 3: return IotHelp.convertToShort(state.getStageThreeSetMode());
            default: return IotHelp.convertToShort(state.getStageOneSetMode());
        }
    }

    private static short getSectionTopTemp(IotPropertiesOvenOneBean state, int sectionNo) {
        switch (sectionNo) {
            case 2: return IotHelp.convertToShort(state.getStageTwoSetTopTemp());
            case 3: return IotHelp.convertToShort(state.getStageThreeSetTopTemp());
            default: return IotHelp.convertToShort(state.getStageOneSetTopTemp());
        }
    }

    private static short getCurrentSectionTopTemp(IotPropertiesOvenOneBean state) {
        int curStage = IotHelp.convertToInt(state.getCurStageNum());
        // A curStageNum of 0 or less reads section one, and values above 3 also land on section
        // one through getSectionTopTemp's default.
        return getSectionTopTemp(state, curStage <= 0 ? 1 : curStage);
    }

    /**
     * 模式在"蒸 / 蒸类"清单内（用于互斥判定）。
     */
    public static boolean isSteamModeForMutex(short mode) {
        SteamOvenModeEnum m = SteamOvenModeEnum.match(mode);
        // An unmatched code yields false instead of being compared further.
        if (m == null) return false;
        return m == SteamOvenModeEnum.XIANNENZHENG
                || m == SteamOvenModeEnum.YIYANGZHENG
                || m == SteamOvenModeEnum.GAOWENZHENG
                || m == SteamOvenModeEnum.ZHIKONGZHENG
                || m == SteamOvenModeEnum.WEIBO
                || m == SteamOvenModeEnum.DZQ
                || m == SteamOvenModeEnum.SUZHENG
                || m == SteamOvenModeEnum.DTZ
                || m == SteamOvenModeEnum.ZCSZ
                || m == SteamOvenModeEnum.SXZ;
    }

    /** 模式为微蒸烤家族（微蒸/微烤/微炖） */
    public static boolean isMicrowaveComboMode(short mode) {
        SteamOvenModeEnum m = SteamOvenModeEnum.match(mode);
        if (m == null) return false;
        // These three constants are disjoint from the steam-class list, so no mode satisfies both
        // predicates.
        return m == SteamOvenModeEnum.WEIBOZHENG
                || m == SteamOvenModeEnum.WEIBOKAO
                || m == SteamOvenModeEnum.WEIDUN;
    }

    /** 模式为烘 / 炸 / 辅助 / 料理 */
    public static boolean isRoastFryAuxMode(short mode) {
        SteamOvenModeEnum m = SteamOvenModeEnum.match(mode);
        if (m == null) return false;
        // Membership depends on the numeric order of enum codes, and each range includes both
        // ends, so any mode whose code falls between KUAIRE and EXP, JIANKAO and KONGQIZHA, or
        // FAJIAO and CHUWEI is included.
        if (m.getCode() >= SteamOvenModeEnum.KUAIRE.getCode()
                && m.getCode() <= SteamOvenModeEnum.EXP.getCode()) return true;
        if (m.getCode() >= SteamOvenModeEnum.JIANKAO.getCode()
                && m.getCode() <= SteamOvenModeEnum.KONGQIZHA.getCode()) return true;
        if (m.getCode() >= SteamOvenModeEnum.FAJIAO.getCode()
                && m.getCode() <= SteamOvenModeEnum.CHUWEI.getCode()) return true;
        // TZK and TZZ are accepted by identity, whatever their codes.
        return m == SteamOvenModeEnum.TZK || m == SteamOvenModeEnum.TZZ;
    }

    // ==================== 校验结果 ====================

    public static class ValidationResult {
        /**
         * Instances come only from pass() and block(), so a pass always has a null message and a
         * block holds the text given to block.
         */
        private final boolean pass;
        private final String toastMessage;

        private ValidationResult(boolean pass, String toastMessage) {
            this.pass = pass;
            this.toastMessage = toastMessage;
        }

        /**
         * Each call creates a new instance, so callers should compare results through isPass, not
         * by identity.
         */
        public static ValidationResult pass() {
            return new ValidationResult(true, null);
        }

        /**
         * The message is stored as given, null included.
         */
        public static ValidationResult block(String message) {
            return new ValidationResult(false, message);
        }

        public boolean isPass() {
            return pass;
        }

        public String getToastMessage() {
            return toastMessage;
        }
    }
}
