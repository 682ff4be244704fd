/*
 * Holds string codes for recipe statistics event types, each labelled by a trailing comment. The
 * labels cover alarms, voltage and valve faults, cloud dosing results, stir-fry conditions, time
 * compensation and temperature alarms. Because the values are strings, a numeric code must be
 * compared as text.
 */
package com.valmebex.roki.utils

class RecipeDataStatisticsTypeUtil {

    companion object {
        const val RecipeDataStatisticsType_00 = "0" // 云端配料报警
        const val RecipeDataStatisticsType_01 = "1" // 无转速警报
        const val RecipeDataStatisticsType_03 = "3" // 增大火力警报
        const val RecipeDataStatisticsType_05 = "5" // 减小火力警报
        const val RecipeDataStatisticsType_07 = "7" // 未放锅警报
        const val RecipeDataStatisticsType_09 = "9" // 全部报警

        /**
         * The labels in this group repeat those of the 0–9 group code for code, so the numeric
         * value is what tells them apart.
         */
        const val RecipeDataStatisticsType_11 = "11" // 云端配料报警
        const val RecipeDataStatisticsType_13 = "13" // 无转速警报
        const val RecipeDataStatisticsType_15 = "15" // 增大火力警报
        const val RecipeDataStatisticsType_17 = "17" // 减小火力警报
        const val RecipeDataStatisticsType_19 = "19" // 未放锅警报
        const val RecipeDataStatisticsType_21 = "21" // 全部报警

        const val RecipeDataStatisticsType_23 = "23" // 电压异常
        const val RecipeDataStatisticsType_25 = "25" // 云端配料成功
        const val RecipeDataStatisticsType_27 = "27" // 云端部分配料完成
        const val RecipeDataStatisticsType_29 = "29" // 云端工况执行成功
        const val RecipeDataStatisticsType_31 = "31" // 关阀异常
        const val RecipeDataStatisticsType_33 = "33" // 执行断电

        const val RecipeDataStatisticsType_35 = "35" // 翻炒工况
        const val RecipeDataStatisticsType_43 = "43" // 时间补差

        const val RecipeDataStatisticsType_49 = "49" // 锅底温度报警
        const val RecipeDataStatisticsType_51 = "51" // 出汤水温报警

        /**
         * All three codes carry the same label, so only the value distinguishes them.
         */
        const val RecipeDataStatisticsType_101 = "101" // 锅温保护报警
        const val RecipeDataStatisticsType_103 = "103" // 锅温保护报警
        const val RecipeDataStatisticsType_105 = "105" // 锅温保护报警

    }
}
