/*
 * Carries a family invitation whose fields are all non-null and mutable, so agreed can be changed
 * later.
 */
package com.valmebex.roki.net.request.bean

import java.io.Serializable

data class FamilyMessageBean(
    var agreed: Boolean,
    var inviteKey: String,
    var familyName: String,
    var inviteUserFigureUrl: String,
    var inviteUserName: String
) : Serializable
