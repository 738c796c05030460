/*
 * Epoxy row with one button that calls onRetryAction when clicked. The controller passes either
 * its user refresh callback or its ticket refresh callback. The binding exists only after bind.
 */
package at.upstream.salsa.features.manageaddresses.epoxy

import android.view.View
import android.view.ViewParent
import at.upstream.salsa.R
import app.ui.binding.FrameButtonBinding
import app.ui.models.ItemViewHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

class RetryErrorModel(
    private val onRetryAction: () -> Unit,
) : EpoxyModelWithHolder<ItemViewHolder>() {

    lateinit var binding: FrameButtonBinding

    private fun onRetryButtonClicked(view: View) {
        onRetryAction()
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = FrameButtonBinding.bind(holder.itemView)
        // The listener is set on each bind and is never removed.
        binding.button.setOnClickListener(::onRetryButtonClicked)
    }

    override fun createNewHolder(parent: ViewParent) = ItemViewHolder()

    override fun getDefaultLayout() = R.layout.frame_button
}
