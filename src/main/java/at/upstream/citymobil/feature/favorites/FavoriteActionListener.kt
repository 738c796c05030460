/*
 * Callbacks for a select-all toggle and for a favorite tapped by uuid.
 */
package at.upstream.citymobil.feature.favorites

interface FavoriteActionListener {

    fun onSelectAllClicked(state: Boolean)
    fun onFavoriteClicked(uuid: String)
}
