/*
 * Builds the profile menu entries from an id array resource on the first call and caches the list.
 * Each id becomes an item labelled with its mapped string, and ids without a mapping are dropped.
 */
package app.myprofile

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import at.upstream.salsa.R

class MyProfileItemProvider @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * Only ids listed here yield items, and the array's order, not this map's order, decides the
     * order of the items.
     */
    private val labelMap: Map<Int, Int> = mapOf(
            R.id.B1 to at.upstream.salsa.resources.R.string.A5,
            R.id.l to at.upstream.salsa.resources.R.string.H5,
            R.id.k to at.upstream.salsa.resources.R.string.F5,
            R.id.h to at.upstream.salsa.resources.R.string.B5,
            R.id.i to at.upstream.salsa.resources.R.string.G5,
            R.id.j to at.upstream.salsa.resources.R.string.E5,
            R.id.C1 to at.upstream.salsa.resources.R.string.E0,
            R.id.D1 to at.upstream.salsa.resources.R.string.C5
    )

    private var cachedItems: List<MyProfileItem>? = null

    // Builds the items once from the typed array of ids and caches them
    fun getItems(): List<MyProfileItem> {
        // An id slot that is not a resource reads as 0, which is not a key here, so mapNotNull
        // skips it. An empty result is still non-null and is cached like any other.
        return cachedItems ?: context.resources
                .obtainTypedArray(R.array.a)
                .let { typed ->
                    (0 until typed.length())
                            .map { typed.getResourceId(it, 0) }
                            .mapNotNull { key -> labelMap[key]?.let { MyProfileItem(key, context.getString(it)) } }
                            .also {
                                // The typed array is released only after every id has been read
                                // from it.
                                typed.recycle()
                                cachedItems = it
                            }
                }
    }
}
