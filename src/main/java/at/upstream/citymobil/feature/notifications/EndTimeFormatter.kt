/*
 * Function object that passes an end time string to TimeUtil.formatLocalTime and returns its
 * result.
 */
package at.upstream.citymobil.feature.notifications

import at.upstream.citymobil.common.TimeUtil

object EndTimeFormatter: (String) -> String {
    override operator fun invoke(endTime: String): String {
        return TimeUtil.formatLocalTime(endTime)
    }
}
