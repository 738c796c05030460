package shared.mobility.core.extensions

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Helpers of the disruption lists: the grouped traffic infos become the item map a list
 * controller shows, and tab views announce themselves as tabs.
 */

/** Keeps the groups that have items; a group whose list is null is left out. */
fun <T> Map<String, List<T>?>.toItemMap(): Map<String, List<T>> =
    entries.mapNotNull { (key, items) -> items?.let { key to it } }.toMap(LinkedHashMap())

/** Gives every group a sortable (non-null) key: a group without a title gets the empty key. */
fun <T> Map<String?, List<T>?>.toSortableMap(): Map<String, List<T>> =
    entries.mapNotNull { (key, items) -> items?.let { (key ?: "") to it } }.toMap(LinkedHashMap())

/** Lets accessibility services read the view as a tab that can be selected. */
fun View.setupAccessibility() {
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.className = "android.app.ActionBar\$Tab"
            info.isSelected = host.isSelected
        }
    }
}
