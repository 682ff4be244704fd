/*
 * Looks up a tab's label URL by tabCode inside AppTabGifData.
 */
package com.valmebex.roki.utils

import com.valmebex.common.pojos.AppTabGifData

/**
 * Tab Url 工具类
 * 提供通用的 tab 相关 URL 获取方法
 */
object TabUrlUtils {

    /**
     * 根据 TabInfo 数据和 tabCode 获取对应的 label url
     * @param gifData labelTab 接口返回的数据
     * @param targetTabCode 目标 tabCode
     * @return 如果找到对应 tabCode 的 tab，返回其 label.url，否则返回 null
     */
    fun getLabelUrlByTabCode(gifData: AppTabGifData?, targetTabCode: String?): String? {
        // Null, empty or whitespace-only codes return null before any search, so blank tabCodes in
        // the data are never matched.
        if (targetTabCode.isNullOrBlank()) return null
        // With duplicates, the first match wins; a null anywhere in the chain, or no match, yields
        // null.
        return gifData?.data?.tabs?.firstOrNull { 
            it.tabCode == targetTabCode
        }?.label?.url
    }
}
