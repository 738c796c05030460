/*
 * Converts an OfferResponse to and from JSON with three nullable fields, each handled by a Moshi
 * adapter for its type. Reading records in a bit mask which fields appeared. It then builds the
 * object through a constructor found by reflection that takes the values, the mask and a marker,
 * so absent fields take their declared defaults. The constructor is looked up on the first read
 * and kept in constructorRef for later reads. Writing emits all three fields in a fixed order.
 */
package at.upstream.citymobil.api.model.offer

import at.upstream.citymobil.api.model.journey.response.Offer
import at.upstream.citymobil.api.model.journey.response.OfferCategory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class OfferResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OfferResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("offers", "categories",
      "serverTime")

  private val nullableListOfOfferAdapter: JsonAdapter<List<Offer>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Offer::class.java), emptySet(),
      "offers")

  private val nullableListOfOfferCategoryAdapter: JsonAdapter<List<OfferCategory>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OfferCategory::class.java),
      emptySet(), "categories")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "serverTime")

  /**
   * Volatile, so a constructor cached by one thread is seen by others; if two threads race, both
   * do the lookup and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<OfferResponse>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("OfferResponse").append(')') }

  override fun fromJson(reader: JsonReader): OfferResponse {
    var offers: List<Offer>? = null
    var categories: List<OfferCategory>? = null
    var serverTime: Date? = null
    // Bits stay set for properties that were absent, so the constructor applies their defaults.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            offers = nullableListOfOfferAdapter.fromJson(reader)
            // Example: a body with only offers leaves mask0 at 0xfffffffe, so bits 1 and 2 stay
            // set and categories and serverTime get their defaults; an explicit JSON null still
            // clears the bit.
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            categories = nullableListOfOfferCategoryAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            serverTime = nullableDateAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<OfferResponse> = this.constructorRef ?:
        OfferResponse::class.java.getDeclaredConstructor(List::class.java, List::class.java,
        Date::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The Int mask follows the three values, and the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        offers,
        categories,
        serverTime,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: OfferResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offers")
    nullableListOfOfferAdapter.toJson(writer, value.offers)
    writer.name("categories")
    nullableListOfOfferCategoryAdapter.toJson(writer, value.categories)
    writer.name("serverTime")
    nullableDateAdapter.toJson(writer, value.serverTime)
    writer.endObject()
  }
}
