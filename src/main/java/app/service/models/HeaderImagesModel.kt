/*
 * Epoxy model for a header row. On bind it picks one PNG image from headerImages for the current
 * context and loads its link into the header image view with Glide, caching on disk,
 * centre-cropping and cross-fading.
 */
package app.service.models

import app.binding.HeaderBinding
import app.viewholder.ServiceItemViewHolder
import at.upstream.citymobil.api.model.base.getImageForDisplay
import at.upstream.citymobil.api.model.staticcontentservice.ImageResource
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

@EpoxyModelClass
abstract class HeaderImagesModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {
    private lateinit var binding: HeaderBinding

    /**
     * Must be set before bind; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    @set:JvmName("updateHeaderImages")
    lateinit var headerImages: List<ImageResource>

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        // binding is rebuilt on every bind, so it always refers to the view of the holder being
        // bound now.
        binding = HeaderBinding.bind(holder.itemView)
        // When no image is chosen, link is null and is handed to Glide as is.
        val link = headerImages.getImageForDisplay(binding.root.context, ImageResource.Format.PNG)?.link

        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk; 300 is
        // the cross-fade duration in milliseconds.
        Glide.with(binding.root.context)
            .load(link)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .centerCrop()
            .into(binding.headerImage)
    }
}
