/*
 * Abstract Epoxy model that fills a card with a title, a name and an ApiAddress. It has a row
 * click and an optional icon click that passes the address back. address and name must be set
 * before bind, or bind throws. unbind removes both listeners, so a recycled view no longer calls
 * into this model.
 */
package at.upstream.salsa.features.manageaddresses.epoxy

import android.view.View
import androidx.annotation.StringRes
import at.upstream.salsa.R
import at.upstream.salsa.api.services.entities.user.ApiAddress
import app.ui.binding.CardItemBinding3
import app.ui.models.ItemViewHolder
import at.upstream.salsa.util.updateVisibilityByText
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class AddressItemModel : EpoxyModelWithHolder<ItemViewHolder>() {

    lateinit var binding: CardItemBinding3

    /**
     * Renames the JVM setter to updateAddress instead of setAddress.
     */
    @set:JvmName("updateAddress")
    lateinit var address: ApiAddress

    @set:JvmName("updateName")
    lateinit var name: String

    @StringRes
    var titleRes = 0

    var onItemClicked: ((ApiAddress) -> Unit)? = null

    /**
     * Defaults to a no-op, so row clicks need no null check.
     */
    var onRowClicked: () -> Unit = EmptyAction

    private fun onRowClickedHandler(view: View) {
        onRowClicked()
    }

    private fun onItemClickedHandler(view: View) {
        onItemClicked?.invoke(address)
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = CardItemBinding3.bind(holder.itemView)

        binding.cardSecondText.text = name
        binding.cardFourthText.text = address.careOf ?: ""
        binding.cardFourthText.updateVisibilityByText()
        binding.cardThirdText.text = address.streetLine
        binding.cardFifthText.text = address.cityCountry
        binding.cardFirstText.setText(titleRes)
        binding.rootView.setOnClickListener(::onRowClickedHandler)
        // The icon only shows when a click handler is set, so a row without one has no dead
        // button.
        binding.cardImage.visibility = if (onItemClicked == null) View.GONE else View.VISIBLE
        binding.cardImage.setOnClickListener(::onItemClickedHandler)
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.rootView.setOnClickListener(null)
        binding.cardImage.setOnClickListener(null)
    }

    override fun getDefaultLayout() = R.layout.card_item3

    private object EmptyAction : () -> Unit {
        override fun invoke() {}
    }
}
