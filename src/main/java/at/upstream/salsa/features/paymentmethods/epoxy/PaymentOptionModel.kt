/*
 * Renders one stored payment option as an Epoxy row with its brand icon and name, a holder label
 * whose spoken text comes from a separate holder-name format, and the formatted expiry. The delete
 * icon appears only when a listener is set, and unbind removes its click handler so the recycled
 * view keeps no link to this option.
 */
package at.upstream.salsa.features.paymentmethods.epoxy

import androidx.annotation.LayoutRes
import at.upstream.salsa.R
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.ui.binding.ItemBinding
import app.format.getBrandIconRes
import app.format.getBrandName
import app.format.formatExpiry
import app.format.formatHolderLabel
import app.format.formatHolderName
import app.ui.models.ItemViewHolder
import listeners.PaymentOptionListener
import app.payment.PaymentOption

@EpoxyModelClass
abstract class PaymentOptionModel : EpoxyModelWithHolder<ItemViewHolder>() {
    @EpoxyAttribute
    lateinit var paymentOption: PaymentOption

    @EpoxyAttribute
    var listener: PaymentOptionListener? = null

    private lateinit var binding: ItemBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        // The binding is rebuilt on every bind because Epoxy may hand this model a different
        // recycled view each time.
        binding = ItemBinding.bind(holder.itemView)
        binding.firstImageView.setImageResource(
            paymentOption.paymentBrand.getBrandIconRes()
        )
        binding.firstTextView.text = paymentOption.paymentBrand.getBrandName(binding.root.context)
        binding.secondTextView.text = paymentOption.formatHolderLabel(binding.root.context)
        binding.secondTextView.contentDescription = paymentOption.formatHolderName(binding.root.context)
        binding.thirdTextView.text =
            paymentOption.formatExpiry(binding.root.context)
        // With a listener the icon is shown and reports this option on click; with none it is
        // hidden, which also resets a recycled view that showed it before.
        listener?.let {
            binding.secondImageView.setVisible()
            binding.secondImageView.setOnClickListener { _ ->
                it.onDeleteClicked(paymentOption)
            }
        } ?: binding.secondImageView.setGone()
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.secondImageView.setOnClickListener(null)
    }

    @LayoutRes
    override fun getDefaultLayout(): Int {
        return R.layout.item
    }
}
