/*
 * Two string constants, PING and EVENT, each valued as its own name.
 */
package com.valmebex.common.iot

object EventHelp {

    const val PING = "PING"
    const val EVENT = "EVENT"

}
