/*
 * Recognition result whose fields all default to null; isRecipeRelated turns the loosely typed
 * recipeRelated into a Boolean.
 */
package com.valmebex.roki.jetpack.model

data class RecipeImportRecognizeData(
    val recipeRelated: Any? = null,
    val source: String? = null,
    val sourceName: String? = null,
    val platform: String? = null
) {
    // recipeRelated 可能是布尔、数字或字符串（"true"/"1"）
    fun isRecipeRelated(): Boolean {
        // Null or any other type gives false, and 0.7 truncates to 0, so it is also false.
        return when (recipeRelated) {
            is Boolean -> recipeRelated
            is Number -> recipeRelated.toInt() != 0
            is String -> recipeRelated.equals("true", ignoreCase = true) || recipeRelated == "1"
            else -> false
        }
    }
}
