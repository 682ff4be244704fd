package com.valmebex.roki.ui.manage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * openWorkPage 的业务参数拼装。
 * <p>
 * SENT_TYPE 与 workType 的对应：
 * <ul>
 *   <li>0：P 联动工艺 → 曲线烹饪</li>
 *   <li>1：营养规划 → 营养规划</li>
 *   <li>2：H5 Rlink → 曲线烹饪</li>
 *   <li>3：Ai → 营养规划</li>
 * </ul>
 */
public final class IotOpenWorkPageHelper {

    /** 联动工艺 */
    public static final int SENT_TYPE_P = 0;
    /** 营养规划 */
    public static final int SENT_TYPE_HEALTH = 1;
    /** H5 Rlink */
    public static final int SENT_TYPE_H5_RLINK = 2;
    /** Ai（与营养规划用同一套 workType） */
    public static final int SENT_TYPE_AI = 3;

    /** 曲线烹饪 */
    public static final String WORK_TYPE_CURVE = "1";
    /** 营养规划、Ai */
    public static final String WORK_TYPE_RECIPE = "2";

    /**
     * Holds only static helpers and is never instantiated.
     */
    private IotOpenWorkPageHelper() {
    }

    /**
     * @param sentRecipeType {@link #SENT_TYPE_HEALTH}、{@link #SENT_TYPE_AI} 映射为营养规划；
     *                       {@link #SENT_TYPE_P}、{@link #SENT_TYPE_H5_RLINK} 为曲线烹饪；其它返回 null。
     * @param cookbookId     大于 0 时写入 cookbookId，可为 null。
     */
    public static JSONObject buildOpenWorkPageParams(int sentRecipeType, Long cookbookId) {
        // Unknown sent types yield null before any JSON is built; callers must handle the null.
        String workType = workTypeForSentRecipeType(sentRecipeType);
        if (workType == null) {
            return null;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("workType", workType);
            // Zero, negative and null ids are left out entirely rather than sent as "0".
            if (cookbookId != null && cookbookId > 0) {
                // The id is sent as a string, e.g. 123L becomes "123".
                params.put("cookbookId", String.valueOf(cookbookId));
            }
            return params;
        } catch (JSONException ignored) {
            return null;
        }
    }

    private static String workTypeForSentRecipeType(int sentRecipeType) {
        if (sentRecipeType == SENT_TYPE_HEALTH || sentRecipeType == SENT_TYPE_AI) {
            return WORK_TYPE_RECIPE;
        }
        if (sentRecipeType == SENT_TYPE_P || sentRecipeType == SENT_TYPE_H5_RLINK) {
            return WORK_TYPE_CURVE;
        }
        return null;
    }
}
