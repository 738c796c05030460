/*
 * Builds the profile menu items once and caches them. Entry ids are read in order from the
 * supported_profile_entries typed array, each id is turned into a titled ProfileItem through
 * ItemFactory and nameResIds, and ids without a title are dropped. The context passed on the first
 * call sets the strings that every later call returns.
 */
package at.upstream.citymobil.feature.user2.profile

import android.content.Context

import at.wienerlinien.wienmobillab.R

import app.core.common.feature.profile.items.ProfileItem

object ProfileItemRepository {

    private var cachedItems: List<ProfileItem>? = null

    fun getItems(context: Context): List<ProfileItem> {
        if(cachedItems == null) {
            context.resources.obtainTypedArray(R.array.supported_profile_entries).run {
                // An entry that is not a resource yields 0, which nameResIds does not contain, so
                // ItemFactory returns null for it.
                val supportedItems = IntArray(length()) { i -> getResourceId(i, 0) }
                // The ids are copied into an IntArray first, because the typed array must not be
                // used after recycle.
                recycle()
                cachedItems = supportedItems.asSequence()
                    .map(ItemFactory(context))
                    .filterNotNull()
                    .toList()
            }
        }
        // The cache is non-null here, since the block above either found it set or just assigned
        // it.
        return cachedItems!!
    }

    // profile entry id -> title string resource
    val nameResIds = mapOf(
        R.id.profile_contact_data to R.string.account_menu_contact_info,
        R.id.profile_change_password to R.string.account_menu_change_password,
        R.id.profile_payment_options to R.string.account_menu_payment,
        R.id.profile_access_data to R.string.user_profile_access_data,
        R.id.profile_personal_data to R.string.user_profile_personal_data,
        R.id.profile_orders to R.string.user_profile_orders,
        R.id.profile_address to R.string.user_profile_address,
        R.id.profile_austria_id to R.string.user_profile_austria_id
    )
}
