package com.valmebex.roki.utils;

import android.text.TextUtils;

import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.roki.model.bean.StoveBackgroundFunParams;
import com.valmebex.roki.model.bean.StoveFunParams;

import java.util.Map;

/**
 * Texts of a stove head's state from the device config: the label of its gear ("大火", or "3档"
 * when the config has none) and, for heads that sense the pot, the pot temperature state.
 */
public final class StoveLevelUtils {

    private StoveLevelUtils() {
    }

    /** Label of gear level from the background config; "N档" when it has no label for it. */
    public static String getStoveLevel(int level, StoveBackgroundFunParams params) {
        if (params != null && params.getParam() != null) {
            StoveBackgroundFunParams.Slot slot = params.getParam().get(level);
            if (slot != null && !TextUtils.isEmpty(slot.value)) return slot.value;
        }
        return level + "档";
    }

    /** Label of gear level from the timing config; "N档" when it has no label for it. */
    public static String getStoveLevel(int level, StoveFunParams params) {
        if (params != null && params.param != null) {
            String value = null;
            StoveFunParams.Param p = params.param;
            switch (level) {
                case 0: value = p.slot0 == null ? null : p.slot0.value; break;
                case 1: value = p.slot1 == null ? null : p.slot1.value; break;
                case 2: value = p.slot2 == null ? null : p.slot2.value; break;
                case 3: value = p.slot3 == null ? null : p.slot3.value; break;
                case 4: value = p.slot4 == null ? null : p.slot4.value; break;
                case 5: value = p.slot5 == null ? null : p.slot5.value; break;
                case 6: value = p.slot6 == null ? null : p.slot6.value; break;
                case 7: value = p.slot7 == null ? null : p.slot7.value; break;
                case 8: value = p.slot8 == null ? null : p.slot8.value; break;
                case 9: value = p.slot9 == null ? null : p.slot9.value; break;
                default: break;
            }
            if (!TextUtils.isEmpty(value)) return value;
        }
        return level + "档";
    }

    /**
     * The pot temperature state whose "min-max" range holds temp (min inclusive), e.g. "empty" for
     * a dry pot; "" when the config has no temperature states or none matches.
     */
    public static String getStovePotTemp(float temp, StoveBackgroundFunParams params) {
        if (params == null || params.getTemp() == null) return "";
        for (Map.Entry<String, StoveBackgroundFunParams.Slot> e : params.getTemp().entrySet()) {
            StoveBackgroundFunParams.Slot slot = e.getValue();
            if (slot == null || TextUtils.isEmpty(slot.value)) continue;
            String[] range = slot.value.split("-");
            if (range.length != 2) continue;
            try {
                float min = Float.parseFloat(range[0].trim());
                float max = Float.parseFloat(range[1].trim());
                if (temp >= min && temp < max) return e.getKey();
            } catch (NumberFormatException ignored) {
            }
        }
        return "";
    }

    /**
     * State text of a working head (0 left, 1 right): its pot temperature state when the config
     * has one ("开" for a dry pot), else its gear label.
     */
    public static String getStoveHeadStatus(Stove stove, StoveBackgroundFunParams params, int head) {
        if (stove == null) return "";
        float temp = head == 0 ? stove.leftTemp : stove.rightTemp;
        int level = head == 0 ? stove.leftHead.level : stove.rightHead.level;
        String potTemp = getStovePotTemp(temp, params);
        if (potTemp.contains("empty")) return "开";
        if (!potTemp.isEmpty()) return potTemp;
        return getStoveLevel(level, params);
    }
}
