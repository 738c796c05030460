/*
 * Top-level playlist response: identifiers, paging counts and the list of entries.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Playlist(
    val kind: String,
    val etag: String,
    val pageInfo: PageInfo,
    val items: List<PlaylistItem>
)
