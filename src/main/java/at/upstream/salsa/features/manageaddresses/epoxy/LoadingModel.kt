/*
 * Epoxy row that only inflates the loading layout; it binds no data and takes no callbacks.
 */
package at.upstream.salsa.features.manageaddresses.epoxy

import android.view.ViewParent
import at.upstream.salsa.R
import app.ui.models.ItemViewHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

class LoadingModel : EpoxyModelWithHolder<ItemViewHolder>() {
    override fun createNewHolder(parent: ViewParent) = ItemViewHolder()

    override fun getDefaultLayout() = R.layout.loading
}
