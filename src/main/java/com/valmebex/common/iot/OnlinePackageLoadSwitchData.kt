/*
 * Groups nullable switch settings for the android, ios and harmony platforms.
 */
package com.valmebex.common.iot

data class OnlinePackageLoadSwitchData(
    var android: OnlinePackageLoadSwitchPlatform? = null,
    var ios: OnlinePackageLoadSwitchPlatform? = null,
    var harmony: OnlinePackageLoadSwitchPlatform? = null
)
