/*
 * WorkManager entry for the inspiration widget; doWork returns the Result of
 * CookingInspirationWidgetDataManager.refreshInBackground unchanged.
 */
package com.valmebex.roki.widget

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class CookingInspirationWidgetWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return CookingInspirationWidgetDataManager.refreshInBackground(applicationContext)
    }
}
