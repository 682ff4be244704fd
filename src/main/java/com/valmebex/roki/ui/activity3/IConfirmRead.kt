/*
 * Single-method callback that ClearMsgStatusDialog invokes after its confirm button closes it.
 */
package com.valmebex.roki.ui.activity3

interface IConfirmRead {
    fun onResult()
}
