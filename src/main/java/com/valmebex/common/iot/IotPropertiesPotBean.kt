/*
 * Carries a pot's reported state as an event bean; every reading, including speeds, times,
 * temperature and step counts, is a non-null String that callers must parse themselves.
 */
package com.valmebex.common.iot

data class IotPropertiesPotBean(
    val frontRotationalSpeed:String,
    val frontRunningTime:String,
    val reverseRotationalSpeed:String,
    val reverseRunningTime:String,
    val stirringMode:String,
    val temperature:String,
    val bindPosition:String,
    val electricQuantity:String,
    val localRecordState:String,
    val modeState:String,
    val potCoverState:String,
    val runningTime:String,
    val systemState:String,
    val totalRunningTime: String,
    val recipeRunningTime: String,
    val localModeCookRemainingTime: String,
    val localModeCookMode: String,
    val totalStep: String,
    val currentStepTotalTime: String,
    val currentStepRemainingTime: String
):IotEventBean()
