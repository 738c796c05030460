/*
 * Shows a list of favorite stops as rows separated by dividers, each row wired to one shared
 * FavoriteActionListener. setItems stores the list and schedules a build 150 ms later. buildModels
 * reads both lateinit fields, so setFavoriteListener and setItems must both run before the first
 * build.
 */
package at.upstream.citymobil.feature.favorites.stop.epoxy

import app.favorites.epoxy.ShowFavoriteStopModel
import app.lines.models.DividerModel
import at.upstream.citymobil.feature.favorites.FavoriteActionListener
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import com.airbnb.epoxy.EpoxyController

class ShowFavoriteStopController : EpoxyController() {

    private lateinit var item: List<FavoriteModel>

    private lateinit var favoriteListener: FavoriteActionListener

    override fun buildModels() {
        if (item.isNotEmpty()) {
            // Three stops give stop, divider, stop, divider, stop; the last row takes a separate
            // id prefix, so its id changes once another stop follows it.
            item.forEachIndexed { index, model ->
                if (index < item.size - 1) {
                    ShowFavoriteStopModel()
                        .id("ShowFavStop" + model.uuid)
                        .setFavoriteModel(model)
                        .favoriteListener(favoriteListener)
                        .addTo(this)
                    DividerModel().id("FavStopDivider" + model.uuid)
                        .addTo(this)
                } else { // last item without divider
                    ShowFavoriteStopModel()
                        .id("ShowFavStopLast" + model.uuid)
                        .setFavoriteModel(model)
                        .favoriteListener(favoriteListener)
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
