/*
 * Mutable record of a user's cooking progress on one package; every field nullable.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class PackageCookingBean(var packageId: Int?, var remainingTime: Int?, var totalTime: Int?, var userId: Int?)
