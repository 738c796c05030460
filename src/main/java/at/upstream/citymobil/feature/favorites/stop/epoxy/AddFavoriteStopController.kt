/*
 * Builds Epoxy rows for choosing a station and its line directions as favorites, drawing every
 * check state from favoriteStateMap keyed by uuid. setItems stores the station and map and
 * schedules a build. Each build emits the station rows, then the line rows when directions exist,
 * then an end row. Clicks return through the listener methods, which change map entries and
 * request a rebuild. The station's uuid shares the map with the direction uuids, so bulk changes
 * and the select-all flag skip it.
 */
package at.upstream.citymobil.feature.favorites.stop.epoxy

import app.lines.models.EndModel as FavoriteEndModel
import app.favorites.epoxy.AddFavoriteStopDescriptionModel
import app.favorites.epoxy.AddFavoriteStopLineModel
import app.favorites.epoxy.AddFavoriteStopModel
import app.favorites.epoxy.AddFavoriteStopTitleModel
import at.upstream.citymobil.feature.favorites.FavoriteActionListener
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyController
import timber.log.Timber

class AddFavoriteStopController : EpoxyController(), FavoriteActionListener {

    private var item: FavoriteModel? = null

    /**
     * Maps station and direction uuids to their selected state; setItems replaces it with the
     * caller's map itself, so toggles are written into that same map.
     */
    var favoriteStateMap = HashMap<String, Boolean>()

    private fun buildLinesModel() {
        item?.let {
            if (it.directions.isNotEmpty()) {
                Timber.d("BuildLineModels")

                FavoriteEndModel()
                    .id("favoriteEndStation" + it.uuid)
                    .addTo(this)

                AddFavoriteStopDescriptionModel()
                    .id("FavoriteLineDescription" + it.uuid)
                    .description(R.string.favorites_station_stops_header_message)
                    .addTo(this)

                val filteredMap =
                    favoriteStateMap.filterNot { key -> key.key == item?.uuid }.toMutableMap()
                // True when at least one direction entry is false, e.g. {station:true, d1:true,
                // d2:false} gives true; uuids with no entry are ignored.
                val checkState = filteredMap.values.contains(false)

                AddFavoriteStopTitleModel()
                    .id("favoriteTitle" + it.uuid)
                    .title(it.title)
                    .setSelectAll(checkState)
                    .favoriteListener(this)
                    .addTo(this)

                // groupBy keeps first-occurrence order, so sorting first makes the line groups
                // come out in line order.
                val directionList = it.directions.sortedBy { favorite -> favorite.line }

                directionList.groupBy { favorite -> favorite.line.title }.forEach { directions ->
                    val selectedList: MutableList<FavoriteDirectionModel> =
                        directions.value.filter { direction -> favoriteStateMap[direction.uuid] == true }
                            .toMutableList()

                    val favoriteIds = selectedList.map { favorite ->
                        favorite.uuid
                    } as ArrayList<String>

                    // groupBy never produces an empty group, so the first direction's uuid is
                    // always present to make the id distinct per line.
                    AddFavoriteStopLineModel()
                        .id("favoriteLine" + it.uuid + "_" + directions.value[0].uuid)
                        .setFavoriteDirections(directions.value)
                        .favoriteIds(favoriteIds)
                        .favoriteListener(this)
                        .addTo(this)

                }

            }
        }
    }

    private fun buildStationModel() {
        item?.let {
            Timber.d("BuildStationModels")

            AddFavoriteStopDescriptionModel()
                .id("favoriteStationDescription" + it.uuid)
                .description(R.string.favorites_station_header_message)
                .addTo(this)

            val isFavorite = favoriteStateMap[it.uuid] == true

            AddFavoriteStopModel()
                .id("favoriteStation" + it.uuid)
                .setFavoriteModel(it)
                .checked(isFavorite)
                .favoriteListener(this)
                .addTo(this)
        }
    }

    private fun changeFavoriteState(uuid: String) {
        Timber.d("change favorite state: $uuid")
        // a missing entry counts as not selected
        val selected = favoriteStateMap[uuid] == true
        favoriteStateMap[uuid] = !selected
        requestModelBuild()
    }

    private fun changeFavoriteStateAll(state: Boolean) {
        Timber.d("Change favorite state all: $state")

        // set every entry except the station's own one to the given state
        val stationUuid = item?.uuid
        // filterKeys builds a separate map, so writing into favoriteStateMap while iterating it is
        // allowed; uuids with no entry stay unset and so unselected.
        favoriteStateMap.filterKeys { key -> key != stationUuid }.forEach {
            favoriteStateMap[it.key] = state
        }

        requestModelBuild()
    }

    /**
     * Does nothing while item is null, so no rows appear until setItems provides a station.
     */
    override fun buildModels() {
        item?.let {
            buildStationModel()

            buildLinesModel()

            FavoriteEndModel().id("fav_end" + it.uuid).addTo(this)
        }
    }

    override fun onFavoriteClicked(uuid: String) {
        // inverse favorite state and update
        changeFavoriteState(uuid)
    }

    override fun onSelectAllClicked(state: Boolean) {
        changeFavoriteStateAll(state)
    }

    /**
     * The build runs 150 ms later rather than immediately; stateMap defaults to a fresh empty map,
     * leaving every row unchecked.
     */
    fun setItems(item: FavoriteModel?, stateMap: HashMap<String, Boolean> = HashMap()) {
        this.item = item
        favoriteStateMap = stateMap
        requestDelayedModelBuild(150)
    }
}
