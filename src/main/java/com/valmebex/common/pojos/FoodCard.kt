/*
 * Immutable card record whose only nullable field is cookbookList, so readers must check it.
 */
package com.valmebex.common.pojos

data class FoodCard(
    val cardTitle: String,
    val cardType: String,
    val cookbookList: List<Recipe>?,
    val deviceImage: String,
    val deviceGuid: String,
    val tagId: Long
) {
}
