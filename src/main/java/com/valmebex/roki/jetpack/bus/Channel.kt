/*
 * Channel name constants for Bus; each value equals its identifier, so code sharing a channel must
 * reference the same constant.
 */
package com.valmebex.roki.jetpack.bus

// 事件通道常量
const val bus_1 = "bus_1"

const val bus_2 = "bus_2"

const val bus_3 = "bus_3"

const val bus_4 = "bus_4"

const val bus_5 = "bus_5"

const val bus_6 = "bus_6"

const val bus_7 = "bus_7"

const val bus_8 = "bus_8"

const val bus_9 = "bus_9"

const val bus_10 = "bus_10"

const val bus_11 = "bus_11"

const val bus_12 = "bus_12"

const val bus_13 = "bus_13"

const val bus_14 = "bus_14"

const val bus_15 = "bus_15"
