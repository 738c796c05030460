/*
 * Builds the Epoxy models for a context menu: an optional title model, then one item model per
 * entry, all sharing the listener given at construction. setContextItems replaces the items and
 * title together and requests a rebuild, so buildModels reads the latest pair.
 */
package at.upstream.citymobil.common.ui.dialog

import at.upstream.citymobil.common.Text
import com.airbnb.epoxy.EpoxyController
import core.app.base.ui.components.dialog.ContextMenuItemModel
import core.app.base.ui.components.dialog.ContextMenuListener
import core.app.base.ui.components.dialog.ContextMenuTitleModel

class ContextMenuController(
    private val listener: ContextMenuListener? = null
) : EpoxyController() {

    private var items: List<ContextMenuDialog.ContextMenuItem> = emptyList()
    private var title: Text? = null

    override fun buildModels() {
        title?.let {
            ContextMenuTitleModel()
                .id("title")
                .title(it)
                .addTo(this)
        }

        items.forEachIndexed { index, item ->
            ContextMenuItemModel()
                .id("item-$index")
                .item(item)
                .listener(listener)
                .showDivider(index < items.lastIndex)
                .addTo(this)
        }
    }

    fun setContextItems(items: List<ContextMenuDialog.ContextMenuItem>, title: Text? = null) {
        this.items = items
        this.title = title

        requestModelBuild()
    }
}
