/*
 * Persists a global hide flag and one seen flag per tooltip in the given preferences. Seen flags
 * use the tooltip id with a tooltip_ prefix.
 */
package at.upstream.citymobil.tooltip

import android.content.SharedPreferences
import at.upstream.core.common.PreferenceStorage

internal class TooltipStorage(private val preferences: SharedPreferences) : PreferenceStorage(preferences)
{
    //region Tooltips
    var hideAllTooltips by booleanPreference("hide_all", false)

    //endregion

    //region Tooltips

    fun isTooltipSeen(tooltipId: String): Boolean = preferences.getBoolean(tooltipKey(tooltipId), false)

    fun markTooltipSeen(tooltipId: String) = preferences.edit().putBoolean(tooltipKey(tooltipId), true).apply()

    fun clearTooltipStates()
    {
        // Clears every key in these preferences, including the hide_all flag.
        preferences.edit().clear().apply()
    }

    private fun tooltipKey(tooltipId: String): String = "tooltip_$tooltipId"

    //endregion
}
