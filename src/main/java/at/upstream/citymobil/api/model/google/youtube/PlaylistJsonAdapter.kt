/*
 * Converts a Playlist to and from a JSON object with the keys kind, etag, pageInfo and items,
 * passing each value to a Moshi adapter for its type. fromJson collects the keys in any order into
 * nullable locals and skips unknown keys. It builds the Playlist only after the object closes.
 * toJson writes the four keys in a fixed order.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaylistJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Playlist>() {

  /**
   * The order of the names here sets the indexes 0 to 3 that selectName returns in fromJson, so
   * reordering them changes which field each value lands in.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "kind", "etag", "pageInfo", "items")

  /**
   * kind and etag both use this one String adapter.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "kind")

  private val pageInfoAdapter: JsonAdapter<PageInfo> =
      moshi.adapter(PageInfo::class.java, emptySet(), "pageInfo")

  private val listOfPlaylistItemAdapter: JsonAdapter<List<PlaylistItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlaylistItem::class.java),
      emptySet(), "items")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Playlist").append(')') }

  override fun fromJson(reader: JsonReader): Playlist {
    var kind: String? = null
    var etag: String? = null
    var pageInfo: PageInfo? = null
    var items: List<PlaylistItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value wins, since each branch overwrites its local.
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null throws unexpectedNull here, while an absent key throws
            // missingProperty later, so the two cases give different errors.
            kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind",
                reader)
        }
        1 -> {
            etag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("etag", "etag",
                reader)
        }
        2 -> {
            pageInfo = pageInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageInfo",
                "pageInfo", reader)
        }
        3 -> {
            items = listOfPlaylistItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
                "items", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops only the key, so the value must be skipped too before the loop reads
          // the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each of the four keys is required; for example, {"kind":"a"} reaches here with etag still
    // null and throws missingProperty for etag.
    return Playlist(
        kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
        etag = etag ?: throw Util.missingProperty("etag", "etag", reader),
        pageInfo = pageInfo ?: throw Util.missingProperty("pageInfo", "pageInfo", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Playlist?) {
    // Null Playlists are rejected here, so nullable values need the adapter wrapped with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("kind")
    stringAdapter.toJson(writer, value.kind)
    writer.name("etag")
    stringAdapter.toJson(writer, value.etag)
    writer.name("pageInfo")
    pageInfoAdapter.toJson(writer, value.pageInfo)
    writer.name("items")
    listOfPlaylistItemAdapter.toJson(writer, value.items)
    writer.endObject()
  }
}
