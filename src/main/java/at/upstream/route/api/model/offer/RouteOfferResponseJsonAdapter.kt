/*
 * Converts the offers wrapper object to and from JSON by handling only its single offers key. The
 * list itself goes to whatever adapter Moshi supplies for List<RouteOffer>, which is looked up
 * once at construction.
 */
package at.upstream.route.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ```kotlin
 * class RouteOfferResponse(
 *   val offers: List<RouteOffer>
 * )
 * ```
 */
class RouteOfferResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RouteOfferResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("offers")

  private val offersAdapter: JsonAdapter<List<RouteOffer>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RouteOffer::class.java),
          emptySet(), "offers")

  override fun fromJson(reader: JsonReader): RouteOfferResponse {
    var offers: List<RouteOffer>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields 0 for offers and -1 for any other key; a repeated offers key overwrites
      // the earlier list.
      when (reader.selectName(options)) {
        0 -> offers = offersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offers",
            "offers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty array still succeeds; only an absent key or an explicit null fails.
    return RouteOfferResponse(
        offers = offers ?: throw Util.missingProperty("offers", "offers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RouteOfferResponse?) {
    if (value == null) {
      // Null is refused here rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offers")
    offersAdapter.toJson(writer, value.offers)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("RouteOfferResponse").append(')')
  }
}
