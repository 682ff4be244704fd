/*
 * Holds the parameters of a device run record for Gson to map, with several properties read from
 * JSON keys that start with a capital letter.
 */
package com.elsaria.plat.pojos.device

import com.google.gson.annotations.SerializedName

data class RecordParamsBean(
    val fanGear: Int,
    @SerializedName("OvenSteamMode") val ovenSteamMode: Int,
    @SerializedName("OvenSteamUp") val ovenSteamUp: Int,
    @SerializedName("OvenSteamBelow") val ovenSteamBelow: Int,
    @SerializedName("Vaporize") val vaporize: Int,
    @SerializedName("OvenSteamTime") val ovenSteamTime: Int,
    val cookbookId: Int,
    val setTime: Int,
    val mainFunCode: Int,
    val subFunCode: Int,
    @SerializedName("PowerRange") val powerRange: Int,
    val stageOneWeight: Int = 0,
    val pRecipeWeight: Int = 0
) {

    /**
     * Always returns ovenSteamUp; no other field feeds this value.
     */
    val ovenSteamTempOrOvenSteamUp: Int
        get() = ovenSteamUp

}
