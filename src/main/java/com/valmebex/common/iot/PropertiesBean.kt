/*
 * Carries one required, read-only string, electricQuantity; it has no default, so every instance
 * must supply it.
 */
package com.valmebex.common.iot

data class PropertiesBean(val electricQuantity: String)
