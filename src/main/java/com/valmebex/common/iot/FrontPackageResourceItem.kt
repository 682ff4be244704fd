/*
 * Mutable holder of five nullable strings, each null until set, so any may be absent.
 */
package com.valmebex.common.iot

data class FrontPackageResourceItem(
    var projectKey: String? = null,
    var clientVersion: String? = null,
    var matchVersion: String? = null,
    var version: String? = null,
    var ossUrl: String? = null
)
