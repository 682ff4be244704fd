package com.valmebex.roki.widget

/**
 * 桌面小工具类型枚举
 */
enum class HomeWidgetType {
    /**
     * Each constant is passed to the pin helper and both dialogs, so adding one needs a branch in
     * the confirm dialog's when.
     */
    COOKING_INSPIRATION,  // 每日灵感（菜谱推荐）
    DELICIOUS_RECORD,     // 美味记录（烹饪照片）
    DAILY_CHECK_IN,       // 日历打卡（打卡记录列表）
    COOKER_HOOD           // 烟机状态（实时倒计时）
}
