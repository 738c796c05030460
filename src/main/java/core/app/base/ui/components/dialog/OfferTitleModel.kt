/*
 * Epoxy model for the heading of the offer selection dialog. It uses the context menu's title
 * layout with a plain string, and equality follows the title.
 */
package core.app.base.ui.components.dialog

import android.widget.TextView
import at.upstream.citymobil.R
import com.airbnb.epoxy.EpoxyModel

/** Heading row of the offer selection dialog. */
class OfferTitleModel : EpoxyModel<TextView>() {

    private var title: String? = null

    override fun id(id: CharSequence?): OfferTitleModel {
        super.id(id)
        return this
    }

    fun title(title: String?): OfferTitleModel {
        onMutation()
        this.title = title
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.item_context_menu_title

    override fun bind(view: TextView) {
        // Null becomes an empty string, which clears text left on a recycled view.
        view.text = title ?: ""
    }

    override fun equals(other: Any?): Boolean =
        other is OfferTitleModel && super.equals(other) && title == other.title

    /**
     * Hashes the same field that equals compares.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + (title?.hashCode() ?: 0)
}
