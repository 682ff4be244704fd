/*
 * WorkManager coroutine worker that returns the Result from
 * CookerHoodWidgetDataManager.refreshInBackground unchanged as its own.
 */
package com.valmebex.roki.widget

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class CookerHoodWidgetWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        return CookerHoodWidgetDataManager.refreshInBackground(applicationContext)
    }
}
