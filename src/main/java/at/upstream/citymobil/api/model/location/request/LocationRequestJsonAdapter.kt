/*
 * Converts LocationRequest to and from JSON with Moshi, handing each property's value to an
 * adapter fetched from the Moshi instance at construction. fromJson matches keys by index against
 * options and records in a bit mask which properties appeared. It then calls either the primary
 * constructor or Kotlin's synthetic defaults constructor, so absent properties keep their declared
 * defaults. toJson always emits all thirteen names in the same fixed order. The only mutable state
 * is the cached reflective constructor.
 */
package at.upstream.citymobil.api.model.location.request

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import at.upstream.citymobil.api.model.location.Locations
import at.upstream.citymobil.api.model.location.Realtime
import at.upstream.citymobil.api.model.location.Sort
import at.upstream.citymobil.api.model.location.Taxi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocationRequest>() {
  /**
   * Positions here are the indexes selectName returns, so this order must stay in step with the
   * when branches 0 to 12 in fromJson and the mask bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("search", "locations",
      "locationGroups", "city", "realtime", "sort", "taxi", "types", "lines", "radius", "limit",
      "filterType", "includeOffersAndTickets")

  /**
   * Shared by search, city and filterType.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "search")

  private val nullableLocationsAdapter: JsonAdapter<Locations?> = moshi.adapter(Locations::class.java,
      emptySet(), "locations")

  private val nullableSetOfLongAdapter: JsonAdapter<Set<Long>?> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, Long::class.javaObjectType),
      emptySet(), "locationGroups")

  private val nullableRealtimeAdapter: JsonAdapter<Realtime?> =
      moshi.adapter(Realtime::class.java, emptySet(), "realtime")

  private val nullableSortAdapter: JsonAdapter<Sort?> = moshi.adapter(Sort::class.java,
      emptySet(), "sort")

  private val nullableTaxiAdapter: JsonAdapter<Taxi?> = moshi.adapter(Taxi::class.java,
      emptySet(), "taxi")

  private val nullableMapOfLocationProviderEnumListOfLocationGroupTypeAdapter:
      JsonAdapter<Map<LocationProviderEnum, List<LocationGroupType>>?> = moshi.adapter(
      Types.newParameterizedType(Map::class.java, LocationProviderEnum::class.java,
      Types.newParameterizedType(List::class.java, LocationGroupType::class.java)), emptySet(),
      "types")

  /**
   * Shared by lines and includeOffersAndTickets.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "lines")

  /**
   * Shared by radius and limit.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "radius")

  /**
   * 37 is the exact length of the resulting text.
   */
  override fun toString(): String = buildString(capacity = 37) {
      append("GeneratedJsonAdapter(").append("LocationRequest").append(')') }

  @Volatile
  private var constructorRef: Constructor<LocationRequest>? = null

  override fun fromJson(reader: JsonReader): LocationRequest {
    reader.beginObject()
    var search: String? = null
    var locations: Locations? = null
    var locationGroups: Set<Long>? = null
    var city: String? = null
    var realtime: Realtime? = null
    var sort: Sort? = null
    var taxi: Taxi? = null
    var types: Map<LocationProviderEnum, List<LocationGroupType>>? = null
    var lines: Boolean? = null
    var radius: Int? = null
    var limit: Int? = null
    var filterType: String? = null
    var includeOffersAndTickets: Boolean? = null
    // Starts with all 32 bits set; bit i is cleared when the property at options index i is read,
    // even if its JSON value is null.
    var mask0 = -1
    while (reader.hasNext()) {
      // A key repeated in the input is read again, and its last value wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          // search
          search = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          // locations
          locations = nullableLocationsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          // locationGroups
          locationGroups = nullableSetOfLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          // city
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          // realtime
          realtime = nullableRealtimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          // sort
          sort = nullableSortAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        6 -> {
          // taxi
          taxi = nullableTaxiAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }

        7 -> {
          // types
          types = nullableMapOfLocationProviderEnumListOfLocationGroupTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }

        8 -> {
          // lines
          lines = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }

        9 -> {
          // radius
          radius = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }

        10 -> {
          // limit
          limit = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }

        11 -> {
          // filterType
          filterType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }

        12 -> {
          // includeOffersAndTickets
          includeOffersAndTickets = nullableBooleanAdapter.fromJson(reader)
          // Clearing bit 12 is what lets an explicit JSON null here override the false default.
          mask0 = mask0 and 0xffffefff.toInt()
        }
      }
    }
    reader.endObject()
    // Equal only when bits 0 to 12 are all cleared, meaning all 13 properties appeared, so every
    // argument is known and the primary constructor can be called directly.
    return if (mask0 == 0xffffe000.toInt()) {
      LocationRequest(
        search = search,
        locations = locations,
        locationGroups = locationGroups,
        city = city,
        realtime = realtime,
        sort = sort,
        taxi = taxi,
        types = types,
        lines = lines,
        radius = radius,
        limit = limit,
        filterType = filterType,
        includeOffersAndTickets = includeOffersAndTickets
      )
    } else {
      // Otherwise the synthetic constructor takes the 13 values, the mask and a marker, and a set
      // bit tells it to use the declared default instead of the passed value. Example:
      // {"search":"a","city":"b"} clears bits 0 and 3, giving 0xfffffff6, so
      // includeOffersAndTickets becomes false and every other property null.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?:
          LocationRequest::class.java.getDeclaredConstructor(String::class.java,
          Locations::class.java, Set::class.java, String::class.java, Realtime::class.java,
          Sort::class.java, Taxi::class.java, Map::class.java, Boolean::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also {
            this.constructorRef = it
          }
      // Arguments must match the parameter types looked up above in count and order; the mask
      // fills the primitive Int slot, and the marker slot gets null.
      localConstructor.newInstance(
        search,
        locations,
        locationGroups,
        city,
        realtime,
        sort,
        taxi,
        types,
        lines,
        radius,
        limit,
        filterType,
        includeOffersAndTickets,
        mask0,
          /*DefaultConstructorMarker*/
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LocationRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name is written even when its property is null; whether such a pair appears in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("search")
    nullableStringAdapter.toJson(writer, value_.search)
    writer.name("locations")
    nullableLocationsAdapter.toJson(writer, value_.locations)
    writer.name("locationGroups")
    nullableSetOfLongAdapter.toJson(writer, value_.locationGroups)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("realtime")
    nullableRealtimeAdapter.toJson(writer, value_.realtime)
    writer.name("sort")
    nullableSortAdapter.toJson(writer, value_.sort)
    writer.name("taxi")
    nullableTaxiAdapter.toJson(writer, value_.taxi)
    writer.name("types")
    nullableMapOfLocationProviderEnumListOfLocationGroupTypeAdapter.toJson(writer, value_.types)
    writer.name("lines")
    nullableBooleanAdapter.toJson(writer, value_.lines)
    writer.name("radius")
    nullableIntAdapter.toJson(writer, value_.radius)
    writer.name("limit")
    nullableIntAdapter.toJson(writer, value_.limit)
    writer.name("filterType")
    nullableStringAdapter.toJson(writer, value_.filterType)
    writer.name("includeOffersAndTickets")
    nullableBooleanAdapter.toJson(writer, value_.includeOffersAndTickets)
    writer.endObject()
  }
}
