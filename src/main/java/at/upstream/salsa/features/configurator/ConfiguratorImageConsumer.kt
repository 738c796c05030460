/*
 * Reacts to each configurator emission by loading its image into the fragment's shop header icon
 * and, only when the emission is a success, using the configurator's name as the fragment title.
 */
package at.upstream.salsa.features.configurator

import android.view.View
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.resources.R
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.functions.Consumer
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

internal class ConfiguratorImageConsumer(
    private val view: View,
    private val fragment: BaseConfiguratorFragment
) : Consumer<Resource<ApiConfigurator>> {

    override fun accept(resource: Resource<ApiConfigurator>) {
        // The image request runs for every resource state, not only success, so a value-less
        // resource still reaches Glide; all variants are cached on disk, the placeholder shows
        // until loading ends, and the result is center-cropped into the icon.
        Glide.with(view.context)
            .load(resource.value?.image)
            .let { builder ->
                builder.apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .placeholder(R.drawable.P)
            }.let { request ->
                request.centerCrop()
            }.let { requestBuilder ->
                requestBuilder.into(fragment.layoutViewShopHeader.icon)
            }

        if (resource is Resource.SuccessResource<*>) {
            // The cast relies on a success resource carrying a non-null configurator value.
            val configurator = resource.value as ApiConfigurator
            fragment.setTitle(configurator.name)
        }
    }
}
