/*
 * Classifies an integer mode code into one cooking category by resolving it with
 * SteamOvenModeEnum.match and checking the result against a fixed set of constants for that
 * category. The five predicates are independent, and their constant sets share no member, so any
 * one mode is true for at most one of them. A code that resolves to a constant outside every set
 * returns false from all five.
 */
package com.valmebex.roki.utils

import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum

object SteamOvenModelUtil {
    /**
     * 是否是 蒸模式
     */
    @JvmStatic
    fun isSteamMode(mode: Int): Boolean {
        // Steam group: six constants. WEIBOZHENG is not among them; it counts only under
        // isMicMode.
        return when (SteamOvenModeEnum.match(mode)) {
            SteamOvenModeEnum.XIANNENZHENG, SteamOvenModeEnum.YIYANGZHENG, SteamOvenModeEnum.GAOWENZHENG, SteamOvenModeEnum.ZHIKONGZHENG, SteamOvenModeEnum.SUZHENG, SteamOvenModeEnum.STEW -> true
            else -> false
        }
    }

    /**
     * 是否是 烤模式
     */
    @JvmStatic
    fun isRoastMode(mode: Int): Boolean {
        // Roast group: eight constants. WEIBOKAO is left out here and belongs to the micro group.
        return when (SteamOvenModeEnum.match(mode)) {
            SteamOvenModeEnum.KUAIRE, SteamOvenModeEnum.FENGBEIKAO, SteamOvenModeEnum.BEIKAO, SteamOvenModeEnum.FENGSHANKAO, SteamOvenModeEnum.QIANGSHAOKAO, SteamOvenModeEnum.SHAOKAO, SteamOvenModeEnum.SHOUDONGJIASHIKAO, SteamOvenModeEnum.KUAIJU -> true
            else -> false
        }
    }

    /**
     * 是否是 炸模式
     */
    @JvmStatic
    fun isFryMode(mode: Int): Boolean {
        // Fry group: exactly two constants. Any other result, including one the when cannot match,
        // falls to else and gives false.
        return when (SteamOvenModeEnum.match(mode)) {
            SteamOvenModeEnum.KONGQIZHA, SteamOvenModeEnum.ZHENGQIZHA -> true
            else -> false
        }
    }

    /**
     * 是否是 辅助模式
     */
    @JvmStatic
    fun isAuxiliaryMode(mode: Int): Boolean {
        // Auxiliary group: seven constants, none of which appear in the other four groups.
        return when (SteamOvenModeEnum.match(mode)) {
            SteamOvenModeEnum.FAJIAO, SteamOvenModeEnum.GANZAO, SteamOvenModeEnum.SHAJUN, SteamOvenModeEnum.CHUGOU, SteamOvenModeEnum.BAOWEN, SteamOvenModeEnum.JIEDONG, SteamOvenModeEnum.QINGJIE -> true
            else -> false
        }
    }

    /**
     * 是否是 微模式
     */
    @JvmStatic
    fun isMicMode(mode: Int): Boolean {
        return when (SteamOvenModeEnum.match(mode)) {
            SteamOvenModeEnum.WEIBO, SteamOvenModeEnum.WEIBOZHENG, SteamOvenModeEnum.WEIBOKAO -> true
            else -> false
        }
    }
}
