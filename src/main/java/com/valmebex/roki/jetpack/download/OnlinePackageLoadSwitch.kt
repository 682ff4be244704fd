package com.valmebex.roki.jetpack.download

/**
 * Whether the AI, food-channel and cookbook pages load their online front package instead of the
 * offline one: on when the server has given an online package for the project, and for the food
 * channel also when no offline package is ready (a first start): its pages then fetch the online URL
 * before loading. Read once after the privacy grant so a page does not switch source in the middle of
 * a session.
 */
object OnlinePackageLoadSwitch {

    @Volatile
    private var shishen = false

    @Volatile
    private var foodChannel = false

    @Volatile
    private var cookbook = false

    @JvmStatic
    fun fetchAsync() {
        shishen = FrontPackageResourceHelper.hasCachedUrl(FrontPackageResourceHelper.KEY_ROKI_AGENT)
        foodChannel = FrontPackageResourceHelper.hasCachedUrl(FrontPackageResourceHelper.KEY_FOOD_CHANNEL) ||
            H5ConfigCache.getCookOssLoadUrl() == null
        cookbook = FrontPackageResourceHelper.hasCachedUrl(FrontPackageResourceHelper.KEY_RECIPE_AGENT)
        H5OfflineLog.i("OnlinePackageLoadSwitch shishen=$shishen food=$foodChannel cookbook=$cookbook")
    }

    @JvmStatic
    fun isShishenOnlineEnabled(): Boolean = shishen

    @JvmStatic
    fun isFoodChannelOnlineEnabled(): Boolean = foodChannel

    @JvmStatic
    fun isCookbookOnlineEnabled(): Boolean = cookbook
}
