/*
 * Holds three mutable on/off flags, each defaulting to true, so any flag left out at construction
 * counts as enabled.
 */
package com.valmebex.common.iot

data class OnlinePackageLoadSwitchPlatform(
        var cookbookEnabled: Boolean = true,//菜谱库
        var foodChannelEnabled: Boolean = true,//食材频道
        var shishenEnabled: Boolean = true//试神功能
)
