/*
 * Builds the Epoxy list for a context menu: an optional title row followed by one row per item.
 * setContextItems replaces both the items and the title and then requests a rebuild, so a caller
 * must pass the title again on each call to keep it.
 */
package at.upstream.core.ui.contextmenu

import at.upstream.core.common.Text
import com.airbnb.epoxy.EpoxyController
import app.ui.text.ContextMenuTitleModel

class ContextMenuController(private val listener: ContextMenuListener? = null) : EpoxyController() {

    private var title: Text? = null
    private var items: List<ContextMenuDialog.ContextMenuItem> = listOf()

    override fun buildModels() {
        title?.let { t ->
            ContextMenuTitleModel()
                .id("title")
                .setTitleText(t)
                .addTo(this)
        }

        items.forEachIndexed { i, item ->
            ContextMenuItemModel_()
                .id("item-$i")
                .item(item)
                .listener(null)
                .showDivider(i < items.size - 1)
                .addTo(this)
        }
    }

    fun setContextItems(items: List<ContextMenuDialog.ContextMenuItem>, title: Text? = null) {
        this.items = items
        this.title = title
        this.requestModelBuild()
    }
}
