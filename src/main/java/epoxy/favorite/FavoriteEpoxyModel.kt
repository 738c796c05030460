/*
 * Fills a recycled list row with a saved favorite: its icon and accessibility hint, a title and
 * subtitle, a hidden lines section, and a row tap that reports the favorite's uuid. The caller
 * must set item and favoriteListener before Epoxy calls bind. Unbind relies on the binding created
 * in bind.
 */
package epoxy.favorite

import android.view.View
import app.binding.FavoriteLinesBinding
import app.viewholder.ServiceItemViewHolder
import at.upstream.citymobil.common.FavoriteUtil
import at.upstream.citymobil.feature.favorites.FavoriteActionListener
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.core.common.hide
import at.upstream.core.common.isVisible
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class FavoriteEpoxyModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

  private lateinit var binding: FavoriteLinesBinding

  lateinit var item: FavoriteModel

  lateinit var favoriteListener: FavoriteActionListener

  override fun bind(holder: ServiceItemViewHolder) {
    super.bind(holder)
    binding = FavoriteLinesBinding.bind(holder.itemView)
    // A null icon is passed as 0 to both the icon lookup and the hint lookup.
    binding.ivShowFavoriteIcon.setImageResource(FavoriteUtil.getFavoriteIconResId(item.icon ?: 0))
    binding.ivShowFavoriteIcon.contentDescription = binding.root.context.getString(FavoriteUtil.getFavoriteHintResId(item.icon ?: 0))

    // Fall back to description, then title, when there is no usable address
    val subTitle = item.feature.properties?.toFullAddressString()?.takeUnless { it.isBlank() }
      ?: item.feature.properties?.description
      ?: item.feature.properties?.title
      ?: ""

    // When the favorite has no title of its own, the subtitle moves up to the title line. For
    // example, a blank title with address text shows that text as the title and hides the
    // subtitle.
    if(item.title.isNotBlank()) {
      binding.tvShowFavoriteTitle.text = item.title
      binding.tvShowFavoriteSubTitle.text = subTitle
    } else {
      binding.tvShowFavoriteTitle.text = subTitle
      binding.tvShowFavoriteSubTitle.text = ""
    }

    binding.tvShowFavoriteTitle.isVisible(!binding.tvShowFavoriteTitle.text.isNullOrBlank())
    binding.tvShowFavoriteSubTitle.isVisible(!binding.tvShowFavoriteSubTitle.text.isNullOrBlank())
    binding.flFavoriteLines.hide()

    binding.ivShowFavoriteAction.setImageResource(R.drawable.ic_edit)
    binding.llFavoriteLines.setOnClickListener { onFavoriteButtonClick(it) }
    binding.ivShowFavoriteAction.contentDescription = binding.root.context
        .getString(R.string.accessibility_label_button, binding.root.context.getString(R.string.accessibility_label_edit))
  }

  override fun unbind(holder: ServiceItemViewHolder) {
    super.unbind(holder)
    // Clearing the listener stops a recycled view from calling back into this model.
    binding.llFavoriteLines.setOnClickListener(null)
  }

  private fun onFavoriteButtonClick(v: View) {
    favoriteListener.onFavoriteClicked(item.uuid)
  }
}
