/*
 * Maps favorite image ids 0 to 14 to a pair of an icon drawable and an accessibility string. Every
 * lookup rebuilds the map, and an unknown id falls back to the star icon and the first hint.
 */
package at.upstream.citymobil.common

import at.wienerlinien.wienmobillab.R

import java.util.HashMap

object FavoriteUtil {

    fun getFavoriteHintResId(favoriteImageId: Int) : Int {
        // An unknown id, for example 99, gives the same hint as id 0.
        return getFavoriteMap()[favoriteImageId]?.second ?: R.string.accessibility_hint_favorite_01
    }

    fun getFavoriteIconResId(favoriteImageId: Int) : Int {
        return getFavoriteMap()[favoriteImageId]?.first ?: R.drawable.ic_favorite_star_selector
    }

    fun findStopFavoriteKey() : Int {
        // Finds the key by its icon, which is 4 in the current map. If no entry uses the stop
        // icon, it returns 0, the star key.
        return getFavoriteMap().filter { it.value.first == R.drawable.ic_transport_type_stop_pt_selector }.keys.firstOrNull() ?: 0
    }

    /**
     * Returns a new mutable map on each call, so a caller's edits never affect later lookups. Hint
     * numbers don't follow key order (key 3 uses hint 10), so keep the pairs together when
     * editing.
     */
    fun getFavoriteMap(): HashMap<Int, Pair<Int, Int>> {
        val favorites = HashMap<Int, Pair<Int, Int>>()
        favorites[0] = Pair(R.drawable.ic_favorite_star_selector, R.string.accessibility_hint_favorite_01)
        favorites[1] = Pair(R.drawable.ic_favorite_house_selector, R.string.accessibility_hint_favorite_02)
        favorites[2] = Pair(R.drawable.ic_favorite_work_selector, R.string.accessibility_hint_favorite_03)
        favorites[3] = Pair(R.drawable.ic_favorite_football_selector, R.string.accessibility_hint_favorite_10)
        // findStopFavoriteKey locates this entry by its icon alone, so that icon must stay unique
        // in the map.
        favorites[4] = Pair(R.drawable.ic_transport_type_stop_pt_selector, R.string.accessibility_label_search_result_stop)
        favorites[5] = Pair(R.drawable.ic_favorite_mountain_selector, R.string.accessibility_hint_favorite_05)
        favorites[6] = Pair(R.drawable.ic_favorite_tree_selector, R.string.accessibility_hint_favorite_06)
        favorites[7] = Pair(R.drawable.ic_favorite_water_selector, R.string.accessibility_hint_favorite_07)
        favorites[8] = Pair(R.drawable.ic_favorite_wine_selector, R.string.accessibility_hint_favorite_13)
        favorites[9] = Pair(R.drawable.ic_favorite_hamburger_selector, R.string.accessibility_hint_favorite_17)
        favorites[10] = Pair(R.drawable.ic_favorite_babybottle_selector, R.string.accessibility_hint_favorite_11)
        favorites[11] = Pair(R.drawable.ic_favorite_education_selector, R.string.accessibility_hint_favorite_14)
        favorites[12] = Pair(R.drawable.ic_favorite_shoppingbag_selector, R.string.accessibility_hint_favorite_19)
        favorites[13] = Pair(R.drawable.ic_favorite_doctor_selector, R.string.accessibility_hint_favorite_20)
        favorites[14] = Pair(R.drawable.ic_favorite_speaker_selector, R.string.accessibility_hint_favorite_16)
        return favorites
    }
}
