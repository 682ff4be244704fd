/*
 * Holds one health profile entry as nullable strings, including height, weight and birth date;
 * nothing here parses them.
 */
package com.valmebex.common.iot

data class HealthProfileListBeanData(
    val id: String?,
    val consumerId: String?,
    val ownerId: String?,
    val nickname: String?,
    val relationship: String?,
    val avatar: String?,
    val gender: String?,
    val birthDate: String?,
    val height: String?,
    val weight: String?,
)
