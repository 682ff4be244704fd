/*
 * WorkManager entry for the check-in widget; doWork returns the Result of
 * DailyCheckInWidgetDataManager.refreshInBackground unchanged.
 */
package com.valmebex.roki.widget

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class DailyCheckInWidgetWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return DailyCheckInWidgetDataManager.refreshInBackground(applicationContext)
    }
}
