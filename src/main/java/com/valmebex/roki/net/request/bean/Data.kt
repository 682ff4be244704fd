package com.valmebex.roki.net.request.bean

import java.io.Serializable

/**
 * A cooking history record of a steam oven / integrated stove: when it ran (createDateTime, epoch
 * ms as a string), how long (runningTime, seconds) and what — a device recipe (cookbookProto,
 * cookbookName, specificationProto/specification, lowFatFlag, useMicroPower) or manual steps
 * (multiStepDtoList).
 */
class Data : Serializable {
    var id: Int = 0
    var deviceGuid: String? = null
    var createDateTime: String = "0"
    var runningTime: Int? = null
    var cookbookProto: Int? = null
    var cookbookName: String? = null
    var specificationProto: Int? = null
    var specification: String? = null
    var lowFatFlag: Boolean? = null
    var useMicroPower: Boolean? = null
    var multiStepDtoList: ArrayList<MultiStepDto> = ArrayList()
}
