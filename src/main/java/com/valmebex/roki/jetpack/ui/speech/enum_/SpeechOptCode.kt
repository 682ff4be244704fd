/*
 * Enumerates operation codes with an integer optCode and Chinese description; codes are sparse, so
 * mapping a number back means searching entries.
 */
package com.valmebex.roki.jetpack.ui.speech.enum_

enum class SpeechOptCode(
    var optCode: Int,
    var msg: String
) {
    Query(2,"查询"),
    TurnOn(3,"打开一体机电源"),
    TurnOff(4,"关闭一体机电源"),
    SetMode(5,"设置模式"),
    SetBig(6,"调大/调高/增加/前进"),
    SetSmall(7,"调小/调低/减少/后退"),
    Pause(8,"暂停"),
    Continue(9,"继续"),
    OpenFunction(21,"打开一体机(照明/水箱/门/快热等功能)"),
    CloseFunction(22,"关闭一体机(照明/水箱/门/快热等功能)"),
    CancelSchedule(23,"灶具取消"),

    Start(24,"启动"),
    /**
     * Stop's code lies far outside the 2–24 range of the others.
     */
    Stop(3004,"结束") ,

}
