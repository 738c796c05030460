/*
 * An Epoxy model that shows a single string resource as title text.
 */
package app.favorites.epoxy

import androidx.annotation.StringRes
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.binding.TitleTextBinding
import app.viewholder.ServiceItemViewHolder

abstract class StringTextModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    @StringRes
    var textRes: Int = 0
    private lateinit var binding: TitleTextBinding

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = TitleTextBinding.bind(holder.itemView)
        binding.titleText.text = binding.root.context.getString(textRes)
    }

}
