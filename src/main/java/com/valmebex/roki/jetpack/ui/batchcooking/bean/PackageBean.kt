/*
 * Immutable holder for one package's complete detail, grouping its cookbooks, ingredients,
 * nutrition data and step flow under an integer packageId.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class PackageBean(
    val baseInfo: BaseInfo,
    val baseNutrition: BaseNutrition,
    val condiments: List<Condiment>,
    val cookbook: List<Cookbook>,
    val materials: List<Material>,
    val nutritionTags: List<NutritionTag>,
    val packageId: Int,
    val specialNutrition: List<SpecialNutrition>,
    val stepFlow: StepFlow
)
