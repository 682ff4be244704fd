/*
 * WorkManager entry for the delicious record widget; it delegates to the shared
 * WidgetDataManager.refreshInBackground and returns its Result unchanged.
 */
package com.valmebex.roki.widget

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * 美味记录卡片 后台刷新 worker
 */
class DeliciousRecordWidgetWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return WidgetDataManager.refreshInBackground(applicationContext)
    }
}
