/*
 * Builds the intents that launch WidgetService and uses them either to start the service in the
 * foreground or to cancel its alarms. createIntent is the shared base intent. createPendingIntent
 * wraps it for the system, choosing a foreground-service pending intent from Android O on.
 * cancelPendingIntent passes that same pending intent to AlarmManager.cancel, while startService
 * runs only when WidgetProvider has widgets placed and forwards their ids as an extra.
 */
package at.upstream.citymobil.appwidget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import timber.log.Timber

/**
 * Helper to launch [WidgetService].
 */
object WidgetServiceHelper {

    fun createIntent(context: Context): Intent {
        return Intent(context, WidgetService::class.java)
    }

    fun createPendingIntent(context: Context): PendingIntent {
        // Request code 0 and an identical intent make repeated calls yield an equal PendingIntent,
        // which is what lets cancelPendingIntent match it in AlarmManager.cancel.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PendingIntent.getForegroundService(context, 0, createIntent(context), 0)
        } else {
            PendingIntent.getService(context, 0, createIntent(context), 0)
        }
    }

    /**
     * Starts the [WidgetService] once in the foreground if any widgets are placed.
     */
    fun startService(context: Context) {
        Timber.e("CityMobilAppWidget WidgetServiceHelper: Starting the service once - with locale: ${ConfigurationCompat.getLocales(context.resources.configuration)}")
        val intent = createIntent(context)
        val manager = AppWidgetManager.getInstance(context)
        val appWidgetIds = manager.getAppWidgetIds(ComponentName(context, WidgetProvider::class.java))
        // With no placed widgets the method returns without starting anything.
        if (appWidgetIds.isNotEmpty()) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            ContextCompat.startForegroundService(context, intent)
        }
    }

    /**
     * Cancels alarms registered with the [WidgetService]'s [PendingIntent] and returns that intent.
     */
    fun cancelPendingIntent(context: Context): PendingIntent {
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = createPendingIntent(context)
        manager.cancel(pendingIntent)
        return pendingIntent
    }
}
