/*
 * Immutable record for one context-menu option: an id, a title and an icon resource id.
 */
package app.menu

data class ContextOptionItem (
    val id: String,
    val title: String,
    val iconResId: Int,
)
