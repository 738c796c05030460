/*
 * Keeps one named WorkManager job for the home-screen widgets. Update and locale-change broadcasts
 * enqueue WidgetWorker with the IDs of every current widget, and removing the last widget cancels
 * the job.
 */
package at.upstream.citymobil.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.time.Duration
import timber.log.Timber

class WidgetProvider : AppWidgetProvider() {

    fun getWidgetIds(context: Context): IntArray {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        return appWidgetManager.getAppWidgetIds(ComponentName(context, WidgetProvider::class.java))
    }

    fun scheduleRefresh(context: Context, appWidgetIds: IntArray) {
        val allAppWidgetIdsData = Data.Builder()
            .putIntArray("allAppWidgetIds", appWidgetIds)
            .build()

        // Enqueuing under one unique name with REPLACE makes each broadcast supersede any pending
        // request, so the job always carries the fresh widget IDs. Because the period is
        // Int.MAX_VALUE days, in practice only the first run occurs after each enqueue.
        val refreshRequest = PeriodicWorkRequest.Builder(WidgetWorker::class.java, Duration.ofDays(Int.MAX_VALUE.toLong()))
            .setInputData(allAppWidgetIdsData)
            .build()

        WorkManager
            .getInstance(context)
            .enqueueUniquePeriodicWork("indefinite_refresh_work", ExistingPeriodicWorkPolicy.REPLACE, refreshRequest)

        Timber.d("starting periodic update task")
    }

    /**
     * This must use the same unique work name as scheduleRefresh, or the job would outlive the
     * widgets.
     */
    override fun onDisabled(context: Context) {
        WorkManager
                .getInstance(context)
                .cancelUniqueWork("indefinite_refresh_work")
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Calling super first keeps the framework's dispatch to onDisabled and the other widget
        // callbacks.
        super.onReceive(context, intent)
        when (intent.action) {
            AppWidgetManager.ACTION_APPWIDGET_UPDATE, Intent.ACTION_LOCALE_CHANGED -> {
                scheduleRefresh(context, getWidgetIds(context))
            }
        }
    }
}
