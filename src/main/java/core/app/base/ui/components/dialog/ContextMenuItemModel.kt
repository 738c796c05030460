/*
 * Epoxy model for one row of the context menu dialog. Each setter calls onMutation before writing
 * its field, and bind copies the item, the icon and the divider flag into item_context_menu_entry.
 * The click listener set in bind is removed again in unbind. equals and hashCode add the item and
 * the divider flag to Epoxy's own fields.
 */
package core.app.base.ui.components.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import at.upstream.citymobil.R
import at.upstream.citymobil.common.ui.dialog.ContextMenuDialog
import com.airbnb.epoxy.EpoxyModel

/**
 * One entry of the context menu dialog: its name, an optional icon and a divider below; a tap
 * tells the listener. The listener takes no part in equality.
 */
class ContextMenuItemModel : EpoxyModel<View>() {

    private var item: ContextMenuDialog.ContextMenuItem? = null
    private var listener: ContextMenuListener? = null
    private var showDivider: Boolean = false

    /**
     * Overridden only to return this type, so a chain that starts with id can go on to item,
     * listener and showDivider.
     */
    override fun id(id: CharSequence?): ContextMenuItemModel {
        super.id(id)
        return this
    }

    fun item(item: ContextMenuDialog.ContextMenuItem): ContextMenuItemModel {
        // The change is reported to Epoxy before the field is written, as for every setter here.
        onMutation()
        this.item = item
        return this
    }

    fun listener(listener: ContextMenuListener?): ContextMenuItemModel {
        onMutation()
        this.listener = listener
        return this
    }

    fun showDivider(showDivider: Boolean): ContextMenuItemModel {
        onMutation()
        this.showDivider = showDivider
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.item_context_menu_entry

    override fun bind(view: View) {
        // The item is read once, so the click handler below acts on the item this row was bound
        // with.
        val current = item
        view.findViewById<TextView>(R.id.tvItemName)!!.text = current?.name
        val icon = view.findViewById<ImageView>(R.id.ivLogo)!!
        val iconRes = current?.icon
        // Without an icon the image is set to GONE, so the name gets the whole row rather than
        // leaving an empty gap.
        if (iconRes != null) {
            icon.setImageResource(iconRes)
            icon.visibility = View.VISIBLE
        } else {
            icon.visibility = View.GONE
        }
        view.findViewById<View>(R.id.divider)!!.visibility = if (showDivider) View.VISIBLE else View.GONE
        // If the item or the listener is null, a tap does nothing.
        view.setOnClickListener { current?.let { listener?.onContextItemClicked(it) } }
    }

    override fun unbind(view: View) {
        // Clearing the handler keeps a recycled view from reporting the item it showed before.
        view.setOnClickListener(null)
    }

    override fun equals(other: Any?): Boolean =
        other is ContextMenuItemModel && super.equals(other) && item == other.item && showDivider == other.showDivider

    /**
     * Combines the same fields as equals with the usual factor 31, so equal models give equal
     * hashes.
     */
    override fun hashCode(): Int = 31 * (31 * super.hashCode() + (item?.hashCode() ?: 0)) + showDivider.hashCode()
}
