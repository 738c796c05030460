/*
 * Shows the SEPA row: the IBAN text and its spoken description from two string resources, the
 * account owner, and an action button that asks the listener to open SEPA setup. Strings come from
 * the resources module's R, while the layout comes from the app's R by full name.
 */
package at.upstream.salsa.features.paymentmethods.epoxy

import androidx.annotation.LayoutRes
import at.upstream.salsa.resources.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.ui.binding.IconRowBinding
import app.ui.models.ItemViewHolder
import listeners.PaymentOptionListener

@EpoxyModelClass
abstract class SepaDetailsModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    var listener: PaymentOptionListener? = null

    private lateinit var binding: IconRowBinding

    @EpoxyAttribute
    lateinit var ibanDigits: String

    @EpoxyAttribute
    lateinit var accountOwner: String

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = IconRowBinding.bind(holder.itemView)
        binding.firstText.text = binding.root.context.getString(R.string.u2, ibanDigits)
        binding.firstText.contentDescription = binding.root.context.getString(R.string.t, ibanDigits)
        binding.secondText.text = binding.root.context.getString(R.string.B2, accountOwner)
        listener?.let {
            // The handler reads the listener field again at tap time; without a listener the
            // button gets no handler, which clears one left by an earlier bind.
            binding.actionButton.setOnClickListener { _ ->
                listener?.onSetupSepaInformationClicked()
            }
        } ?: binding.actionButton.setOnClickListener(null)
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.actionButton.setOnClickListener(null)
    }

    @LayoutRes
    override fun getDefaultLayout(): Int {
        return at.upstream.salsa.R.layout.icon_row
    }
}
