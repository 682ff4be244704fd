/*
 * Static predicates that decide which dishwasher features apply to a device by testing its dt
 * string against fixed lists of codes. Callers pass an IDevice, an AbsDishWasher, a raw dt or an
 * integer model, and no method keeps state, so call order does not matter. Some lists test with
 * contains, which matches a code anywhere inside a longer dt, and others test with equals, so
 * adding a code to one predicate does not add it to any other.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.other;

import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;

public class DishAdditionalHelper {
    /**
     * The first four codes match as substrings and the rest only by exact equality, so a dt that
     * merely contains one of the later codes returns false. A null device or dt throws
     * NullPointerException.
     */
    public static boolean isAddAux(IDevice iDevice) {
        return iDevice.getDt().contains("WB766")
                || iDevice.getDt().contains("WB758")
                || iDevice.getDt().contains("WB760")
                || iDevice.getDt().contains("WH901")
                || iDevice.getDt().equals("WB76D")
                || iDevice.getDt().equals("WB76A")
                || iDevice.getDt().equals("WB76X")
                || iDevice.getDt().equals("W76S2")
                || iDevice.getDt().equals("W76AP")
                || iDevice.getDt().equals("W76DP")
                || iDevice.getDt().equals("W76XP")
                || iDevice.getDt().equals("64G30")
                || iDevice.getDt().equals("B33DX")
                || iDevice.getDt().equals("W76G2")
                || iDevice.getDt().equals("80AE1")
                || iDevice.getDt().equals("WB700")
                || iDevice.getDt().equals("W76F2")
                || iDevice.getDt().equals("767i1")
                || iDevice.getDt().equals("80E1P")
                || iDevice.getDt().equals("WB35D")
                || iDevice.getDt().equals("WB35A")
                || iDevice.getDt().equals("76A20")
                || iDevice.getDt().equals("76G30");
    }

    /**
     * Every code here is tested with contains, and the list ends with one code that the IDevice
     * overload lacks, so the two overloads can return different results for the same dt. A null
     * string throws NullPointerException.
     */
    public static boolean isAddAux(String iDevice) {
        return iDevice.contains("WB766")
                || iDevice.contains("WB758")
                || iDevice.contains("WB760")
                || iDevice.contains("WH901")
                || iDevice.contains("WB76D")
                || iDevice.contains("WB76A")
                || iDevice.contains("WB76X")
                || iDevice.contains("W76S2")
                || iDevice.contains("W76AP")
                || iDevice.contains("W76DP")
                || iDevice.contains("W76XP")
                || iDevice.contains("64G30")
                || iDevice.contains("B33DX")
                || iDevice.contains("W76G2")
                || iDevice.contains("80AE1")
                || iDevice.contains("WB700")
                || iDevice.contains("W76F2")
                || iDevice.contains("767i1")
                || iDevice.contains("80E1P")
                || iDevice.contains("WB35D")
                || iDevice.contains("WB35A")
                || iDevice.contains("76A20")
                || iDevice.contains("76G30")
                || iDevice.contains("80S2U");
    }

    /**
     * Uses the same equals and contains split as isAddAux(IDevice), over that list minus its first
     * substring code, so any dt that returns true here also makes isAddAux(IDevice) true.
     */
    public static boolean isNewWaterStatistics(IDevice iDevice) {
        return iDevice.getDt().contains("WB760")
                || iDevice.getDt().contains("WH901")
                || iDevice.getDt().contains("WB758")
                || iDevice.getDt().equals("WB76D")
                || iDevice.getDt().equals("WB76A")
                || iDevice.getDt().equals("WB76X")
                || iDevice.getDt().equals("W76S2")
                || iDevice.getDt().equals("W76DP")
                || iDevice.getDt().equals("W76AP")
                || iDevice.getDt().equals("W76XP")
                || iDevice.getDt().equals("64G30")
                || iDevice.getDt().equals("B33DX")
                || iDevice.getDt().equals("W76G2")
                || iDevice.getDt().equals("80AE1")
                || iDevice.getDt().equals("WB700")
                || iDevice.getDt().equals("W76F2")
                || iDevice.getDt().equals("767i1")
                || iDevice.getDt().equals("80E1P")
                || iDevice.getDt().equals("WB35D")
                || iDevice.getDt().equals("WB35A")
                || iDevice.getDt().equals("76A20")
                || iDevice.getDt().equals("76G30");
    }

    /**
     * Returns true for any dt except four exact codes; a dt that only contains one of them still
     * returns true, and a null dt throws.
     */
    public static boolean isGoNewActivity(IDevice iDevice) {
        return !iDevice.getDt().equals("B755T")
                && !iDevice.getDt().equals("B756E")
                && !iDevice.getDt().equals("WB755")
                && !iDevice.getDt().equals("WB737");
    }

    /**
     * Returns false as soon as the dt contains any listed code. The list covers isGoNewActivity's
     * four codes but omits several codes that isAddAux accepts, so those devices get true here.
     */
    public static boolean needTerminalType(AbsDishWasher dishWasher) {
        return !dishWasher.getDt().contains("WB755")
                && !dishWasher.getDt().contains("B756E")
                && !dishWasher.getDt().contains("WB737")
                && !dishWasher.getDt().contains("WB752")
                && !dishWasher.getDt().contains("WB766")
                && !dishWasher.getDt().contains("B755T")
                && !dishWasher.getDt().contains("WB758")
                && !dishWasher.getDt().contains("WB760")
                && !dishWasher.getDt().contains("WH901")
                && !dishWasher.getDt().contains("WB76D")
                && !dishWasher.getDt().contains("WB76A")
                && !dishWasher.getDt().contains("WB76X")
                && !dishWasher.getDt().contains("W76S2")
                && !dishWasher.getDt().contains("W76AP")
                && !dishWasher.getDt().contains("W76DP")
                && !dishWasher.getDt().contains("W76XP")
                && !dishWasher.getDt().contains("64G30")
                && !dishWasher.getDt().contains("B33DX");
    }

    /**
     * 判断是否需要隐藏多时段and谷电功能。
     * <p>
     * 需要隐藏的dt: W76G3     W60G3    W6420    7AG3P    7WG3P   76FS1     W6020  WB701
     */
    public static boolean isHideMoreDisturbConsAndValleyElectric(IDevice iDevice) {
        // A null device becomes a null dt instead of being dereferenced, and the String overload
        // then returns false, so nothing is hidden.
        String dt = iDevice == null ? null : iDevice.getDt();
        return isHideMoreDisturbConsAndValleyElectric(dt);
    }

    public static boolean isHideMoreDisturbConsAndValleyElectric(String dt) {
        // Matching is exact and case-sensitive, so a dt that only contains a listed code is not
        // hidden.
        if (dt == null) return false;
        return "W76G3".equals(dt) ||
                "W60G3".equals(dt) ||
                "W6420".equals(dt) ||
                "7AG3P".equals(dt) ||
                "7WG3P".equals(dt) ||
                "76FS1".equals(dt) ||
                "W6020".equals(dt) ||
                "WB701".equals(dt);
    }

    /**
     * Returns false for ten fixed model numbers and true for every other int, including zero and
     * negatives; for example, 9 gives false and 10 gives true.
     */
    public static boolean needMulModel(int model) {
        //扫描码 筛选注册码
        return model != 9
                && model != 18
                && model != 19
                && model != 21
                && model != 25
                && model != 27
                && model != 29
                && model != 32
                && model != 33
                && model != 36;
    }
}
