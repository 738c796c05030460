/*
 * Epoxy model for one offer row. It reuses the context menu's entry layout, with the icon always
 * hidden. Setters call onMutation before writing, and bind fills the name and the divider and sets
 * a click handler that unbind removes. equals and hashCode cover the offer and the divider flag
 * besides Epoxy's fields.
 */
package core.app.base.ui.components.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import at.upstream.citymobil.R
import at.upstream.citymobil.api.model.journey.response.Offer
import com.airbnb.epoxy.EpoxyModel

/**
 * One offer of the offer selection dialog: its title (the via text where the offer has one) and a
 * divider below; a tap tells the listener. The listener takes no part in equality.
 */
class OfferItemModel : EpoxyModel<View>() {

    private var offer: Offer? = null
    private var listener: OfferSelectionListener? = null
    private var showDivider: Boolean = false

    /**
     * Returns this type so that a chain starting with id keeps the offer setters.
     */
    override fun id(id: CharSequence?): OfferItemModel {
        super.id(id)
        return this
    }

    fun offer(offer: Offer): OfferItemModel {
        onMutation()
        this.offer = offer
        return this
    }

    fun listener(listener: OfferSelectionListener?): OfferItemModel {
        onMutation()
        this.listener = listener
        return this
    }

    fun showDivider(showDivider: Boolean): OfferItemModel {
        onMutation()
        this.showDivider = showDivider
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.item_context_menu_entry

    /**
     * The offer is captured once, so a tap reports the offer shown by this bind.
     */
    override fun bind(view: View) {
        val current = offer
        // viaPrintText is preferred, and title is shown only when it is null.
        view.findViewById<TextView>(R.id.tvItemName)!!.text = current?.viaPrintText ?: current?.title
        // The shared layout has an icon slot, but offers never show one.
        view.findViewById<ImageView>(R.id.ivLogo)!!.visibility = View.GONE
        view.findViewById<View>(R.id.divider)!!.visibility = if (showDivider) View.VISIBLE else View.GONE
        // If the offer or the listener is null, the tap is ignored.
        view.setOnClickListener { current?.let { listener?.onOfferSelected(it) } }
    }

    override fun unbind(view: View) {
        view.setOnClickListener(null)
    }

    override fun equals(other: Any?): Boolean =
        other is OfferItemModel && super.equals(other) && offer == other.offer && showDivider == other.showDivider

    /**
     * Mirrors equals with the 31 multiplier, so equal models hash alike.
     */
    override fun hashCode(): Int = 31 * (31 * super.hashCode() + (offer?.hashCode() ?: 0)) + showDivider.hashCode()
}
