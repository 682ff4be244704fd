/*
 * Passes a profile update map to the API service as a suspend call.
 */
package com.valmebex.roki.jetpack.ui.health

import com.valmebex.roki.jetpack.model.RetrofitManager

class HealthArchiveRepository {
    suspend fun updateProfile(map: HashMap<String, Any>) =
        RetrofitManager.apiService.updateProfile(map)
}
