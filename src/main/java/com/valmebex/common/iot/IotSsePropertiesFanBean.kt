/*
 * Holds one snapshot of device property values, with every value declared as a non-null String, so
 * switch, level, time and count readings all reach callers as text they must parse themselves.
 */
package com.valmebex.common.iot

/**
 * No property has a default, so each one must be supplied at construction. Being a data class, two
 * instances are equal only when every field matches, and copy() can replace individual values.
 */
data class IotSsePropertiesFanBean(
    val APP: String,
    val SYS: String,
    val airDetectionStatus: String,
    val autoMatchVolumeMinLevelSwitch: String,
    val autoMatchVolumeSwitch: String,
    val automaticLightingBrightness: String,
    val automaticLightingSwitch: String,
    val cleanRequired: String,
    val cleanTipsSwitch: String,
    val cruiseControlSwitch: String,
    val datetime: String,
    val gestureRecognitionSwitch: String,
    val intelligentSmokeSensingSwitch: String,
    val intelligentSwitch: String,
    val level: String,
    val lightStatus: String,
    val overTempProtectionStatus: String,
    val overTemperatureProtectionSwitch: String,
    val overTemperatureProtectionTemp: String,
    val paramsNum: String,
    val powerState: String,
    val remainSecForVentilation: String,
    val smokingStoveDelayShutdownDuration: String,
    val smokingStoveDelayShutdownSwitch: String,
    val system: String,
    val ventilationIntervalDay: String,
    val ventilationSwitch: String,
    val weeklyVentilationHour: String,
    val weeklyVentilationMinute: String,
    val weeklyVentilationSwitch: String,
    val weeklyVentilationWeek: String,
    val workStatus: String
)
