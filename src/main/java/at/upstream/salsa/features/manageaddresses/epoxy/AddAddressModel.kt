/*
 * Epoxy row showing one button whose text comes from textRes and whose click calls onAddClicked.
 * The binding is created in bind, so reading it before the first bind throws.
 */
package at.upstream.salsa.features.manageaddresses.epoxy

import android.view.View
import android.view.ViewParent
import androidx.annotation.StringRes
import at.upstream.salsa.R
import app.ui.binding.SingleButtonBinding
import app.ui.models.ItemViewHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

class AddAddressModel(
    @StringRes private val textRes: Int,
    private val onAddClicked: () -> Unit,
) : EpoxyModelWithHolder<ItemViewHolder>() {

    lateinit var binding: SingleButtonBinding

    private fun onButtonClicked(view: View) {
        onAddClicked()
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = SingleButtonBinding.bind(holder.itemView)
        binding.button.setText(textRes)
        // The method reference adapts the View click to the parameterless callback.
        binding.button.setOnClickListener(::onButtonClicked)
    }

    override fun createNewHolder(parent: ViewParent) = ItemViewHolder()

    override fun getDefaultLayout() = R.layout.single_button
}
