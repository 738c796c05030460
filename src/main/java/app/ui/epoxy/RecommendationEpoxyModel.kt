/*
 * Binds a recommendation into a card item through Epoxy. bind shows the configurator name, the
 * joined passenger names, the configurator image and the lowest price. It also wires a click on
 * the whole card to the optional callback. unbind removes that click handler and needs the binding
 * that bind created.
 */
package app.ui.epoxy

import api.recommendation.ApiRecommendation
import app.ui.binding.CardItemBinding
import app.ui.models.ItemViewHolder
import at.upstream.salsa.resources.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

@EpoxyModelClass
abstract class RecommendationEpoxyModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * Recreated on each bind; unbind relies on it already being set.
     */
    lateinit var binding: CardItemBinding

    @EpoxyAttribute
    @set:JvmName("updateRecommendation")
    lateinit var recommendation: ApiRecommendation

    @EpoxyAttribute
    var onRecommendationClick: ((ApiRecommendation) -> Unit)? = null

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = CardItemBinding.bind(holder.itemView)
        binding.detail.setText(recommendation.configurator?.name)
        binding.title.setText(recommendation.joinPassengerNames())

        // Loads the image through Glide with disk caching for all data and an error drawable,
        // cropped to fill the icon.
        Glide.with(binding.root.context)
            .load(recommendation.configurator?.image)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .error(R.drawable.I)
            .centerCrop()
            .into(binding.icon)

        binding.subtitle.text =
            binding.root.context.getString(R.string.g3, recommendation.formatLowestPrice())

        // The callback is read when clicked, not when bound, so a null callback makes clicks do
        // nothing.
        binding.root.setOnClickListener {
            onRecommendationClick?.invoke(recommendation)
        }
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        // Drops the handler so a recycled card doesn't report this recommendation.
        binding.root.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = at.upstream.salsa.R.layout.i0
}
