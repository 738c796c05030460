/*
 * Epoxy model for the context menu's heading. title stores a Text, bind resolves it against the
 * view's context, and equality follows the title alongside Epoxy's fields.
 */
package core.app.base.ui.components.dialog

import android.widget.TextView
import at.upstream.citymobil.R
import at.upstream.citymobil.common.Text
import com.airbnb.epoxy.EpoxyModel

/** Heading row of the context menu dialog. */
class ContextMenuTitleModel : EpoxyModel<TextView>() {

    private var title: Text? = null

    override fun id(id: CharSequence?): ContextMenuTitleModel {
        super.id(id)
        return this
    }

    fun title(title: Text?): ContextMenuTitleModel {
        onMutation()
        this.title = title
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.item_context_menu_title

    /**
     * A null title writes an empty string, which also clears text left on a recycled view.
     */
    override fun bind(view: TextView) {
        view.text = title?.resolve(view.context) ?: ""
    }

    override fun equals(other: Any?): Boolean =
        other is ContextMenuTitleModel && super.equals(other) && title == other.title

    /**
     * Uses the same field as equals, so equal models hash alike.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + (title?.hashCode() ?: 0)
}
