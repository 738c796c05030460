/*
 * Feeds a list of favorite locations into an Epoxy list, adding one row model per favorite and a
 * divider between neighbouring rows. The listener must be set before the delayed build that
 * setItems schedules runs, because buildModels reads both lateinit fields.
 */
package at.upstream.citymobil.feature.favorites.location.epoxy

import app.lines.models.DividerModel
import at.upstream.citymobil.feature.favorites.FavoriteActionListener
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import com.airbnb.epoxy.EpoxyController
import epoxy.favorite.ShowFavoriteLocationModel

class ShowFavoriteLocationController : EpoxyController() {
    private lateinit var favoriteListener: FavoriteActionListener
    private lateinit var item: List<FavoriteModel>

    override fun buildModels() {
        if (item.isNotEmpty()) {
            item.forEachIndexed { index, favoriteModel ->
                ShowFavoriteLocationModel()
                        .id("ShowFavLocation${favoriteModel.uuid}")
                        .item(favoriteModel)
                        .favoriteListener(favoriteListener)
                        .addTo(this)
                // There is no divider after the last item: with three favorites, dividers follow
                // only indexes 0 and 1. Each id includes the uuid so that Epoxy can match rows
                // across rebuilds.
                if (index < item.size - 1) {
                    DividerModel()
                            .id("FavStopDivider${favoriteModel.uuid}")
                            .addTo(this)
                }
            }
        }
    }

    fun setFavoriteListener(favoriteListener: FavoriteActionListener) {
        this.favoriteListener = favoriteListener
    }

    fun setItems(item: List<FavoriteModel>) {
        this.item = item
        requestDelayedModelBuild(150)
    }
}
