/*
 * Receives user changes to the accessibility, walk speed and change count route preferences.
 */
package app.routefilter

import route.prefs.RoutePreferences.ChangeCount
import route.prefs.RoutePreferences.WalkSpeed

interface FilterActionListener {
    fun onAccessibilityChanged(newValue: Boolean)
    fun onWalkSpeedChanged(newValue: WalkSpeed)
    fun onChangeCountChanged(newValue: ChangeCount)
}
