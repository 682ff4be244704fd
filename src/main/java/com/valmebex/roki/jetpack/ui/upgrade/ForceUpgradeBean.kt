/*
 * Gson model of the force-upgrade check reply, carrying the flag, the strategy id, the popup image
 * and nested version details.
 */
package com.valmebex.roki.jetpack.ui.upgrade

import com.google.gson.annotations.SerializedName

/**
 * 强制升级
 */
data class ForceUpgradeBean(
    @SerializedName("forceUpgrade") val forceUpgrade: Boolean = false,
    @SerializedName("strategyId") val strategyId: Long = 0,
    @SerializedName("popupImageUrl") val popupImageUrl: String? = null,
    @SerializedName("ver") val ver: VerInfo? = null
) {
    data class VerInfo(
        @SerializedName("url") val url: String? = null,
        @SerializedName("code") val code: Int = 0,
        @SerializedName("name") val name: String? = null,
        @SerializedName("desc") val desc: String? = null
    )

    fun shouldShowPopup(): Boolean {
        /**
         * A forced upgrade with a null or whitespace-only image URL still returns false, so no
         * popup is shown.
         */
        return forceUpgrade && !popupImageUrl.isNullOrBlank()
    }
}
