/*
 * Maps colour strings and nutrition tag text to colour ints. parseColorWithPercent replaces the
 * alpha of a parsed colour with one derived from a percentage. The nutrition methods scan the tag
 * for keywords in a fixed order and resolve the colour resource of the first match through
 * ColorUtils. The first matching branch decides tags that hold several keywords. Background
 * methods fall back to 0, while the name and value methods fall back to the low-level name or
 * value colour.
 */
package com.valmebex.roki.utils

import android.graphics.Color
import com.blankj.utilcode.util.ColorUtils
import com.valmebex.roki.R

object ColorHelp {

    /**
     * 将颜色字符串与透明度百分比（0-100）合成 ARGB 颜色。
     *
     * @param color 颜色字符串（如 "#FF0000"）
     * @param percent 透明度百分比（0-100）
     * @return 合成后的 ARGB 颜色值
     */
    @JvmStatic
    fun parseColorWithPercent(color: String, percent: Int): Int {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse. Any alpha in
        // the input, as in "#80FF0000", is discarded. Integer division truncates: percent 50 gives
        // 50*255/100 = 127, while 120 gives 306, which is clamped to 255, and -10 gives -25, which
        // is clamped to 0.
        val rgbColor = Color.parseColor(color)
        // 百分比转0-255的alpha值（确保结果在0-255范围内）
        val alpha = (percent * 255 / 100).coerceIn(0, 255)
        // 分离RGB分量
        val red = Color.red(rgbColor)
        val green = Color.green(rgbColor)
        val blue = Color.blue(rgbColor)
        // 合成ARGB颜色
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Null or unmatched tags give 0. "极低" is tested before "低", so very-low tags get their own
     * colour. A tag containing both "中" and "低" gets the middle colour because "中" is tested
     * first. Only this method has the "通用" branch.
     */
    fun getNutritionBgColor(contentTagName: String?): Int {
        return when {
            contentTagName == null -> 0
            contentTagName.contains("富含") -> ColorUtils.getColor(R.color.nutrition_rich)

            contentTagName.contains("中") -> ColorUtils.getColor(R.color.nutrition_middle)

            contentTagName.contains("高") -> ColorUtils.getColor(R.color.nutrition_high)

            contentTagName.contains("含有") -> ColorUtils.getColor(R.color.nutrition_contains)

            contentTagName.contains("无") -> ColorUtils.getColor(R.color.nutrition_no)

            contentTagName.contains("极低") -> ColorUtils.getColor(R.color.nutrition_low_very)

            contentTagName.contains("低") -> ColorUtils.getColor(R.color.nutrition_low)

            contentTagName.contains("通用") -> ColorUtils.getColor(R.color.nutrition_common)

            else -> 0
        }
    }

    /**
     * Same order as getNutritionBgColor but without the "通用" branch, so a tag matching only "通用"
     * returns 0 here.
     */
    fun getNutritionBgColorNoNight(contentTagName: String?): Int {
        return when {
            contentTagName == null -> 0
            contentTagName.contains("富含") -> ColorUtils.getColor(R.color.nutrition_rich)

            contentTagName.contains("中") -> ColorUtils.getColor(R.color.nutrition_middle)

            contentTagName.contains("高") -> ColorUtils.getColor(R.color.nutrition_high)

            contentTagName.contains("含有") -> ColorUtils.getColor(R.color.nutrition_contains)

            contentTagName.contains("无") -> ColorUtils.getColor(R.color.nutrition_no)

            contentTagName.contains("极低") -> ColorUtils.getColor(R.color.nutrition_low_very)

            contentTagName.contains("低") -> ColorUtils.getColor(R.color.nutrition_low)

            else -> 0
        }
    }

    /**
     * Null and unmatched tags fall back to the low name colour; the keyword order matches the
     * background methods.
     */
    fun getNutritionTexColorNoNight(contentTagName: String?): Int {
        return when {
            contentTagName == null -> ColorUtils.getColor(R.color.nutrition_low_name)
            contentTagName.contains("富含") -> ColorUtils.getColor(R.color.nutrition_rich_name)

            contentTagName.contains("中") -> ColorUtils.getColor(R.color.nutrition_middle_name)

            contentTagName.contains("高") -> ColorUtils.getColor(R.color.nutrition_high_name)

            contentTagName.contains("含有") -> ColorUtils.getColor(R.color.nutrition_contains_name)

            contentTagName.contains("无") -> ColorUtils.getColor(R.color.nutrition_no_name)

            contentTagName.contains("极低") -> ColorUtils.getColor(R.color.nutrition_low_very_name)

            contentTagName.contains("低") -> ColorUtils.getColor(R.color.nutrition_low_name)

            else -> ColorUtils.getColor(R.color.nutrition_low_name)
        }
    }

    /**
     * Same branches and fallbacks as getNutritionTexColorNoNight, so both return the same colour
     * for every input.
     */
    fun getNutritionNameColor(contentTagName: String?): Int {
        return when {
            contentTagName == null -> ColorUtils.getColor(R.color.nutrition_low_name)
            contentTagName.contains("富含") -> ColorUtils.getColor(R.color.nutrition_rich_name)

            contentTagName.contains("中") -> ColorUtils.getColor(R.color.nutrition_middle_name)

            contentTagName.contains("高") -> ColorUtils.getColor(R.color.nutrition_high_name)

            contentTagName.contains("含有") -> ColorUtils.getColor(R.color.nutrition_contains_name)

            contentTagName.contains("无") -> ColorUtils.getColor(R.color.nutrition_no_name)

            contentTagName.contains("极低") -> ColorUtils.getColor(R.color.nutrition_low_very_name)

            contentTagName.contains("低") -> ColorUtils.getColor(R.color.nutrition_low_name)

            else -> ColorUtils.getColor(R.color.nutrition_low_name)
        }
    }

    /**
     * Same keyword order as the name colours, resolving value colours instead, with null and
     * unmatched tags falling back to the low value colour.
     */
    fun getNutritionValueColor(contentTagName: String?): Int {
        return when {
            contentTagName == null -> ColorUtils.getColor(R.color.nutrition_low_value)
            contentTagName.contains("富含") -> ColorUtils.getColor(R.color.nutrition_rich_value)

            contentTagName.contains("中") -> ColorUtils.getColor(R.color.nutrition_middle_value)

            contentTagName.contains("高") -> ColorUtils.getColor(R.color.nutrition_high_value)

            contentTagName.contains("含有") -> ColorUtils.getColor(R.color.nutrition_contains_value)

            contentTagName.contains("无") -> ColorUtils.getColor(R.color.nutrition_no_value)

            contentTagName.contains("极低") -> ColorUtils.getColor(R.color.nutrition_low_very_value)

            contentTagName.contains("低") -> ColorUtils.getColor(R.color.nutrition_low_value)

            else -> ColorUtils.getColor(R.color.nutrition_low_value)
        }
    }


}
