/*
 * Unchecked exception that pairs a response code, rc, with the message text.
 */
package com.valmebex.roki.jetpack.model

class ApiException(
    var rc: Int,
    override var message: String//异常信息
) : RuntimeException() {
}
