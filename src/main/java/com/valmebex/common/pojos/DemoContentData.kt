/*
 * Carries two untyped fields, capabilityJson and recipeJson, each null unless set.
 */
package com.valmebex.common.pojos

 data class DemoContentData (
    val capabilityJson: Any? = null,
    val recipeJson: Any? = null
)
