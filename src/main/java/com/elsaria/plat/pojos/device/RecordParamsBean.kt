package com.elsaria.plat.pojos.device

data class RecordParamsBean(
    val fanGear: Int,
    val OvenSteamMode: Int,
    val OvenSteamUp: Int,
    val OvenSteamBelow: Int,
    val Vaporize: Int,
    val OvenSteamTime: Int,
    val cookbookId: Int,
    val setTime: Int,
    val mainFunCode: Int,
    val subFunCode: Int,
    val PowerRange: Int,
    val stageOneWeight: Int = 0,
    val pRecipeWeight: Int = 0
) {

    /**
     * This returns OvenSteamUp unchanged, so callers asking for either value read the same field.
     */
    fun getOvenSteamTempOrOvenSteamUp(): Int {
        return OvenSteamUp
    }

}
