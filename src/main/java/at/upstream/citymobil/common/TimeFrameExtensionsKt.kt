/*
 * Formats a notification time frame's active days and its hours for display.
 */
package at.upstream.citymobil.common

import android.content.Context
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.wienerlinien.wienmobillab.R

fun TimeFrame.formatActiveDays(context: Context): Pair<String, String> =
    TimeUtil.formatActiveDays(context, activeDays)

fun TimeFrame.describeTimeFrame(context: Context): String {
    // A null time means the frame lasts all day, shown with the notification_allday string instead
    // of a range.
    return time?.let { TimeUtil.formatTimeRange(it.start, it.end) }
        ?: context.getString(R.string.notification_allday)
}
