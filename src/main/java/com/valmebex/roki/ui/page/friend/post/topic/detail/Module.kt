/*
 * Pairs a module's fields with its ModuleContent list; all fields are nullable, and only
 * moduleContentList can be reassigned after construction.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

import java.io.Serializable

data class Module(
    val id: String?,
    val circleId: Long?,
    val moduleName: String?,
    val contentName: String?,
    val moduleType: String?,
    val moduleImage: String?,
    val linkAction: Int?,
    val linkType: Int?,
    val resource: String?,
    val source: String?,
    var moduleContentList: List<ModuleContent>?
) : Serializable
