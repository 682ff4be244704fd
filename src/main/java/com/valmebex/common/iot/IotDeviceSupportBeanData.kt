/*
 * Holds four mutable lists of nullable strings, each defaulting to null, so unset lists stay null.
 */
package com.valmebex.common.iot

data class IotDeviceSupportBeanData(
    var enableRangeHoodLink: List<String?>? = null,
    var disabledCookingCurve: List<String?>? = null,
    var stoveRecipeSendByStepList: List<String?>? = null,
    var enableTasteFeedback: List<String?>? = null
)
