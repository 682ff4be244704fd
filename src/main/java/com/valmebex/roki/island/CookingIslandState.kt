/*
 * Holds an immutable snapshot of one device's cooking status, keyed by deviceGuid. Every other
 * field has a default, so only the guid must be given. The companion's string constants have names
 * that match the phase and progressStyle fields.
 */
package com.valmebex.roki.island

data class CookingIslandState(
    val deviceGuid: String,
    val deviceName: String = "",
    val categoryCode: String = "RZKY",
    val deviceImageUrl: String? = null,
    val phase: String? = null,
    val title: String? = null,
    val statusText: String? = null,
    val detailText: String? = null,
    val taskName: String? = null,
    val modeCode: Int? = null,
    val workState: Int? = null,
    val recipeId: Int? = null,
    val currentTemperature: Int? = null,
    val targetTemperature: Int? = null,
    val durationSeconds: Int? = null,
    val remainSeconds: Int? = null,
    val etaEpochSeconds: Long? = null,
    val progress: Double? = null,
    val progressStyle: String? = null,
    val alarmCode: Int? = null,
    val alarmText: String? = null,
    val showCompletionAnimation: Boolean? = null,
) {
    /**
     * The phase and progressStyle fields are plain strings, so they can hold any value, not just
     * these constants. PHASE_PAUSED and PROGRESS_PAUSED have the same text, "paused".
     */
    companion object {
        const val PHASE_RUNNING = "running"
        const val PHASE_PAUSED = "paused"
        const val PHASE_ALARM = "alarm"
        const val PHASE_COMPLETED = "completed"
        const val PHASE_PREHEATING = "preheating"
        const val PHASE_RESERVED = "reserved"
        const val PHASE_MAINTENANCE = "maintenance"
        const val PHASE_CANCELLED = "cancelled"

        const val PROGRESS_ACTIVE = "active"
        const val PROGRESS_PAUSED = "paused"
        const val PROGRESS_HIDDEN = "hidden"
    }
}
