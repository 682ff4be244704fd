/*
 * Mutable request of project keys and client version, never null, defaulting to empty values.
 */
package com.valmebex.common.iot

data class FrontPackageResourceRequest(
    var projectKeys: List<String> = emptyList(),
    var clientVersion: String = ""
)
