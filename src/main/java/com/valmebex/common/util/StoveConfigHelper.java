/*
 * Answers stove-behaviour questions for the cooking UI from a stove's dt and dp values. Most
 * checks ask the RobicConfig singleton with those values, after turning nulls into empty strings.
 * Head-state checks combine a StoveHead's status and level with the minimum power level that
 * config gives for the left or right head. The step-support check in isStoveHeadIgnited also asks
 * IotHelp. Head index 0 always means the left (or upper) head, and any other index means the right
 * (or lower) head. Recipe support is decided from a head set or from step power directions.
 */
package com.valmebex.common.util;

import com.valmebex.common.iot.IotHelp;
import com.valmebex.common.pojos.CookStep;
import com.valmebex.common.pojos.device.Stove.Stove;

import java.util.List;
import java.util.Set;

/**
 * 灶台配置辅助类 — 根据 dt/dp 配置判断灶头行为
 */
public final class StoveConfigHelper {

    private StoveConfigHelper() {
    }

    // ─── 灶头数量/类型 ──────────────────────────────────────────────

    public static boolean isSingleIh(Stove stove) {
        // A null stove counts as not single-IH, so callers get the two-head wording and labels.
        return stove != null && isSingleIh(stove.getDt(), stove.getDp());
    }

    public static boolean isSingleIh(String dt, String dp) {
        return RobicConfig.getInstance().isSingleIh(safe(dt), safe(dp));
    }

    public static int getSingleIhHeadIndex(Stove stove) {
        // With no stove, index 0 is returned.
        return stove != null
                ? RobicConfig.getInstance().getSingleIhHeadIndex(stove.getDt(), stove.getDp())
                : 0;
    }

    // ─── 特殊按键点火 ──────────────────────────────────────────────

    public static boolean needSpecialKeyIgnition(Stove stove) {
        return stove != null && needSpecialKeyIgnition(stove.getDt(), stove.getDp());
    }

    public static boolean needSpecialKeyIgnition(String dt, String dp) {
        return RobicConfig.getInstance().boolFeature("needSpecialKeyIgnition", safe(dt), safe(dp));
    }

    // ─── 上下排 IH ────────────────────────────────────────────────

    public static boolean isUpDownIh(Stove stove) {
        return stove != null && isUpDownIh(stove.getDt(), stove.getDp());
    }

    public static boolean isUpDownIh(String dt, String dp) {
        return RobicConfig.getInstance().boolFeature("upDownIh", safe(dt), safe(dp));
    }

    // ─── 炉头启用 ──────────────────────────────────────────────────

    public static boolean leftBurnerCookEnabled(Stove stove) {
        // Unlike the temperature-control checks, a null stove counts as enabled, so cooking stays
        // allowed when stove data is missing.
        return stove == null || RobicConfig.getInstance().leftBurnerCookEnabled(stove.getDt(), stove.getDp());
    }

    public static boolean rightBurnerCookEnabled(Stove stove) {
        return stove == null || RobicConfig.getInstance().rightBurnerCookEnabled(stove.getDt(), stove.getDp());
    }

    // ─── 炉头温控 ──────────────────────────────────────────────────

    public static boolean leftBurnerTempCtrlEnabled(Stove stove) {
        return stove != null && RobicConfig.getInstance().leftBurnerTempCtrlEnabled(stove.getDt(), stove.getDp());
    }

    public static boolean rightBurnerTempCtrlEnabled(Stove stove) {
        return stove != null && RobicConfig.getInstance().rightBurnerTempCtrlEnabled(stove.getDt(), stove.getDp());
    }

    public static boolean burnerTempCtrlEnabled(Stove stove, boolean left) {
        return left ? leftBurnerTempCtrlEnabled(stove) : rightBurnerTempCtrlEnabled(stove);
    }

    // ─── 标签 ──────────────────────────────────────────────────────

    public static String getIhPositionLabel(Stove stove, int headIndex) {
        if (isUpDownIh(stove)) {
            // Any index other than 0 falls to the second label, so index 5 reads the same as index
            // 1.
            return headIndex == 0 ? "上" : "下";
        }
        return headIndex == 0 ? "左" : "右";
    }

    public static String getIhFullLabel(Stove stove, int headIndex) {
        return getIhPositionLabel(stove, headIndex) + "灶";
    }

    /**
     * 构建手动点火提示标题
     */
    public static String buildManualIgnitionTitle(Stove stove, int headIndex) {
        // A single-IH stove has only one place to put the pot, so the head label is left out. The
        // two-head text contains the full label that StoveCookUiHelper later looks up to
        // highlight.
        if (isSingleIh(stove)) {
            return "为确保安全，不能手机远程开火\n"
                    + "请将锅放置在灶具上，在灶具上手动点火";
        }
        return "为确保安全，不能手机远程开火\n"
                + "请将锅放置于" + getIhFullLabel(stove, headIndex)
                + "，在灶具上手动点火";
    }

    // ─── 炉头状态判定 ──────────────────────────────────────────────

    /**
     * 当前炉头是否需要先开火才能接受一段下发。
     * <p>
     * 条件：当前 dt 对该炉头的最低启动档位 = 0，且该炉头处于关闭态（status=0）。
     */
    public static boolean needPowerOnBeforeOneSend(Stove stove, int headIndex) {
        // Missing data means no power-on step is required, the opposite of
        // needWaitFireAfterHeadSelect, which waits on missing data.
        if (stove == null) return false;
        Stove.StoveHead head = headIndex == 0 ? stove.leftHead : stove.rightHead;
        if (head == null) return false;
        int minPower = RobicConfig.getInstance().minPowerForDt(safe(stove.getDt()), safe(stove.getDp()), headIndex == 0);
        return minPower == 0 && head.status == 0;
    }

    /**
     * 头选后是否仍需等待用户开火，才能保存菜谱启动。
     * <p>
     * status 为 0/1，或档位低于该炉头最低启动档位时，需要等待。
     */
    public static boolean needWaitFireAfterHeadSelect(Stove stove, int headIndex) {
        // Missing stove or head data makes the caller keep waiting rather than start a recipe on
        // an unknown head.
        if (stove == null) {
            return true;
        }
        Stove.StoveHead head = headIndex == 0 ? stove.leftHead : stove.rightHead;
        if (head == null) {
            return true;
        }
        // Status 0 or 1 always waits, whatever the level. Example: status 2, level 1, minimum 2
        // still waits through the level test below.
        if (head.status == 0 || head.status == 1) {
            return true;
        }
        // The minimum level of the head that headIndex selects.
        int minPower = RobicConfig.getInstance()
                .minPowerForDt(safe(stove.getDt()), safe(stove.getDp()), headIndex == 0);
        return head.level < minPower;
    }

    /**
     * 头选页里这个炉头是否已被占用（status >= 2）。
     */
    public static boolean isStoveHeadOccupiedInHeadSelect(Stove.StoveHead head) {
        return head != null && head.status >= 2;
    }

    /**
     * 当前炉头是否处于“已有正式烹饪流程”的占用态：
     * 无需等待开火，且 status 不为 1。
     */
    public static boolean isStoveHeadOccupiedForNewCooking(Stove stove, int headIndex) {
        // A head that still needs firing, or is missing, is never reported as occupied.
        if (stove == null || needWaitFireAfterHeadSelect(stove, headIndex)) {
            return false;
        }
        Stove.StoveHead head = headIndex == 0 ? stove.leftHead : stove.rightHead;
        if (head == null) {
            return false;
        }
        return head.status != 1;
    }

    /**
     * 炉头是否已点火：status 非 0 且档位不低于最低启动档位。
     */
    public static boolean isStoveHeadIgnited(Stove stove, Stove.StoveHead head, boolean isLeftHead) {
        if (stove == null || head == null) {
            return false;
        }
        // Checks run in order: off status, then level below the minimum, then the minimum-1 rule,
        // then dt step support.
        if (head.status == 0) {
            return false;
        }
        int minPower = RobicConfig.getInstance()
                .minPowerForDt(safe(stove.getDt()), safe(stove.getDp()), isLeftHead);
        if (head.level < minPower) {
            return false;
        }
        // Example: minimum 0, status 1, level 0 passes the level test. It counts as ignited only
        // when dt does not support step-by-step one-send; otherwise status 1 means not ignited.
        if (minPower == 1) {
            return head.status != 1;
        }
        if (!IotHelp.INSTANCE.isSupportStoveRecipeOneSendByStep(safe(stove.getDt()))) {
            return true;
        }
        return head.status != 1;
    }

    /**
     * 炉头是否已熄火。
     */
    public static boolean isStoveHeadTurnedOff(Stove stove, Stove.StoveHead head, boolean isLeftHead) {
        if (stove == null || head == null) {
            return false;
        }
        // Status 3 never counts as turned off, even at a level below the minimum.
        if (head.status == 3) {
            return false;
        }
        if (head.status == 0 || head.status == 1) {
            return true;
        }
        // Example: status 2, level 0, minimum 1 gives turned off.
        int minPower = RobicConfig.getInstance()
                .minPowerForDt(safe(stove.getDt()), safe(stove.getDp()), isLeftHead);
        return head.level < minPower;
    }

    /**
     * 首页概览页的“当前运行中炉头”判定：
     * 只有 `status >= 2` 或 `level > 0` 才算首页运行态可见。
     */
    public static boolean isStoveHeadOnForHomeCard(Stove.StoveHead head) {
        // This check ignores config. Level 1 with status 0 still shows as running.
        return head != null && (head.status >= 2 || head.level > 0);
    }

    /**
     * 菜谱是否支持该炉头：优先看炉头集合（1 = 左，2 = 右），否则看步骤的火力方向，都没有时视为支持。
     */
    public static boolean isRecipeHeadSupported(boolean isLeftHead, Set<Integer> heads, List<CookStep> steps) {
        // A non-empty head set wins even when steps are also given. Example: heads {2} with
        // left-head steps gives false for the left head.
        if (heads != null && !heads.isEmpty()) {
            return heads.contains(isLeftHead ? 1 : 2);
        }
        if (steps != null && !steps.isEmpty()) {
            return hasStepsForHead(steps, isLeftHead);
        }
        return true;
    }

    private static boolean hasStepsForHead(List<CookStep> steps, boolean isLeftHead) {
        if (steps != null && !steps.isEmpty()) {
            String direction = isLeftHead ? "1" : "2";
            for (CookStep step : steps) {
                // A step with no powerDirection matches both heads, and null steps are skipped.
                // Example: directions "2" and null give true for the left head, because of the
                // second step.
                if (step == null || step.powerDirection != null && !direction.equals(step.powerDirection)) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    // ─── 工具方法 ──────────────────────────────────────────────────

    private static String safe(String value) {
        // Config lookups get "" instead of null for a missing dt or dp.
        return value != null ? value : "";
    }
}
