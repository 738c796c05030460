/*
 * Function object that passes a start time string to TimeUtil.formatLocalTime and returns its
 * result.
 */
package at.upstream.citymobil.feature.notifications

import at.upstream.citymobil.common.TimeUtil

object StartTimeFormatter: (String) -> String {
    override operator fun invoke(startTime: String): String {
        return TimeUtil.formatLocalTime(startTime)
    }
}
