/*
 * Holds one search result that Moshi can read and write as JSON. Results compare only by their
 * source's sortOrder, so a sort orders them by source, and two items with the same source compare
 * as equal.
 */
package at.upstream.citymobil.feature.search.result

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.feature.search.result.Source as SearchItemSource
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchItemModel(
    var id: String,
    var name: String?,
    var source: SearchItemSource,
    var location: Feature? = null,
    var iconId: Int? = null,
    var lines: List<Line> = listOf()
) : Comparable<SearchItemModel> {

    override fun compareTo(other: SearchItemModel): Int {
        return source.sortOrder.compareTo(other.source.sortOrder)
    }
}
