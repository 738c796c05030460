/*
 * Maps a profile entry id to a ProfileItem titled with the string resource for that id, so it can
 * be passed directly to a sequence map.
 */
package at.upstream.citymobil.feature.user2.profile

import android.content.Context

import app.core.common.feature.profile.items.ProfileItem

class ItemFactory(private val context: Context) : (Int) -> ProfileItem? {

    override fun invoke(id: Int): ProfileItem? {
        // Ids with no entry in nameResIds give null, and getItems drops those.
        val itemNameResId = ProfileItemRepository.nameResIds[id] ?: return null
        return ProfileItem(id, context.getString(itemNameResId))
    }
}
