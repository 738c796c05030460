/*
 * Keeps the current set of menu items. Replacing that set schedules a rebuild in which each item
 * becomes one row model sharing the single listener.
 */
package at.upstream.salsa.base.dialog

import com.airbnb.epoxy.EpoxyController
import app.ticket.ContextMenuItemModel
import app.ticket.MenuSelectListener

/**
 * Controller that renders the context menu items in the bottom sheet
 */
class ContextMenuController(
    private val listener: MenuSelectListener? = null
) : EpoxyController() {
    private var items = setOf<ContextMenuDialog.ContextMenuItem>()

    override fun buildModels() {
        items.forEachIndexed { index, item ->
            ContextMenuItemModel().apply {
                // Ids come from the position, so an item keeps its id only while its place in the
                // set's iteration order stays the same.
                id("item-$index")
                setNameText(item.name)
                setIconResId(item.iconRes)
                clickListener(listener)
                setShouldShowLoadingOnClick(item.shouldShowLoadingOnClick)
                // The item stores disabled, so it is negated here.
                enabled(!item.disabled)
            }.addTo(this)
        }
    }

    fun setContextItems(items: Set<ContextMenuDialog.ContextMenuItem>) {
        this.items = items
        requestModelBuild()
    }
}
