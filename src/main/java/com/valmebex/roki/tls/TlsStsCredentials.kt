/*
 * Holds one set of temporary STS credentials together with the endpoint, region, topic and project
 * they are used with.
 */
package com.valmebex.roki.tls

/**
 * STS 临时凭证。
 */
data class TlsStsCredentials(
    val accessKeyId: String? = null,
    val accessKeySecret: String? = null,
    val securityToken: String? = null,
    val expiredAt: Long = 0L,
    val endpoint: String? = null,
    val region: String? = null,
    val topicId: String? = null,
    val projectId: String? = null,
    val durationSeconds: Long = 0L,
) {
    /**
     * projectId and durationSeconds are not checked; expiredAt must be positive, so the default 0
     * counts as incomplete.
     */
    val isComplete: Boolean
        get() =
            !accessKeyId.isNullOrBlank() &&
                !accessKeySecret.isNullOrBlank() &&
                !securityToken.isNullOrBlank() &&
                !endpoint.isNullOrBlank() &&
                !region.isNullOrBlank() &&
                !topicId.isNullOrBlank() &&
                expiredAt > 0
}
