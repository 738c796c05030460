/*
 * Converts ApiLocationRequest to and from JSON with twelve keys. One delegate adapter is declared
 * per distinct value type, so several properties share a delegate. fromJson clears one bit of a
 * mask for each key it reads. When all twelve are present, it calls the plain constructor.
 * Otherwise it calls a cached reflective defaults constructor, so missing keys get the data class
 * defaults. toJson writes every key in a fixed order.
 */
package at.upstream.salsa.api.services.entities.location.request

import at.upstream.salsa.api.services.entities.location.ApiLocations
import at.upstream.salsa.api.services.entities.location.ApiSort
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import apienums.ApiProvider
import apienums.ApiGroupType
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION", "UNCHECKED_CAST")
class ApiLocationRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ApiLocationRequest>() {
  /**
   * The position in this list is the index selectName returns and also the bit cleared in mask0:
   * search is bit 0 and zones is bit 11.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("search", "locations",
      "locationGroups", "city", "sort", "types", "lines", "radius", "limit", "filterType",
      "includeOffersAndTickets", "zones")

  /**
   * This adapter is shared by search, city and filterType. The name passed here is only the first
   * of those three.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "search")

  private val locationsAdapter: JsonAdapter<ApiLocations?> = moshi.adapter(ApiLocations::class.java,
      emptySet(), "locations")

  /**
   * Generic element types are spelled out with Types so that Moshi picks element adapters. Set
   * here holds boxed Long values.
   */
  private val locationGroupsAdapter: JsonAdapter<Set<Long>?> =
      moshi.adapter(Types.newParameterizedType(Set::class.java,
      Long::class.javaObjectType), emptySet(), "locationGroups")

  private val sortAdapter: JsonAdapter<ApiSort?> = moshi.adapter(ApiSort::class.java, emptySet(),
      "sort")

  /**
   * The map is keyed by ApiProvider values, and each value is a list of ApiGroupType.
   */
  private val typesAdapter: JsonAdapter<Map<ApiProvider, List<ApiGroupType>>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java,
      ApiProvider::class.java, Types.newParameterizedType(List::class.java,
      ApiGroupType::class.java)), emptySet(), "types")

  /**
   * This adapter is shared by lines and includeOffersAndTickets.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "lines")

  /**
   * This adapter is shared by radius and limit, which are both boxed so they can be null.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "radius")

  private val zonesAdapter: JsonAdapter<Set<String>?> = moshi.adapter(Types.newParameterizedType(Set::class.java,
      String::class.java), emptySet(), "zones")

  /**
   * The defaults constructor is looked up only when fromJson first sees a missing key, and is
   * reused after that.
   */
  @Volatile
  private var constructor: Constructor<ApiLocationRequest>? = null

  /**
   * A capacity of 40 equals the text length, 21 + 18 + 1 characters.
   */
  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("ApiLocationRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): ApiLocationRequest {
    var search: String? = null
    var locations: ApiLocations? = null
    var locationGroups: Set<Long>? = null
    var city: String? = null
    var sort: ApiSort? = null
    var types: Map<ApiProvider, List<ApiGroupType>>? = null
    var lines: Boolean? = null
    var radius: Int? = null
    var limit: Int? = null
    var filterType: String? = null
    var includeOffersAndTickets: Boolean? = null
    var zones: Set<String>? = null
    // A bit that is still set at the end means that key was never read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
           search = stringAdapter.fromJson(reader)
           mask0 = mask0 and (1.inv())
        }
        1 -> {
           locations = locationsAdapter.fromJson(reader)
           mask0 = mask0 and (2.inv())
        }
        2 -> {
           locationGroups = locationGroupsAdapter.fromJson(reader)
           mask0 = mask0 and (4.inv())
        }
        3 -> {
           // An explicit "city": null clears bit 3 and keeps null, so the default "Wien" is not
           // applied.
           city = stringAdapter.fromJson(reader)
           mask0 = mask0 and (8.inv())
        }
        4 -> {
           sort = sortAdapter.fromJson(reader)
           mask0 = mask0 and (16.inv())
        }
        5 -> {
           types = typesAdapter.fromJson(reader)
           mask0 = mask0 and (32.inv())
        }
        6 -> {
           lines = booleanAdapter.fromJson(reader)
           mask0 = mask0 and (64.inv())
        }
        7 -> {
           radius = integerAdapter.fromJson(reader)
           mask0 = mask0 and (128.inv())
        }
        8 -> {
           limit = integerAdapter.fromJson(reader)
           mask0 = mask0 and (256.inv())
        }
        9 -> {
           filterType = stringAdapter.fromJson(reader)
           mask0 = mask0 and (512.inv())
        }
        10 -> {
           // A key that appears twice keeps its later value, and its bit is already cleared.
           includeOffersAndTickets = booleanAdapter.fromJson(reader)
           mask0 = mask0 and (1024.inv())
        }
        11 -> {
           zones = zonesAdapter.fromJson(reader)
           mask0 = mask0 and (2048.inv())
        }
        -1 -> {

          // Unknown keys are skipped together with their values, so extra server fields do not
          // cause an error.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A cleared bit marks a property read from JSON; any set bit means defaults are needed.
    return if (mask0 == 0xFFFFF000.toInt()) {

      // This branch runs only when all twelve keys were read, so no defaults are involved.
      ApiLocationRequest(
        search,
        locations,
        locationGroups,
        city,
        sort,
        types,
        lines,
        radius,
        limit,
        filterType,
        includeOffersAndTickets,
        zones
      )
    } else {

      // Set and Map appear here as raw classes because generic types are erased at runtime. The
      // order must match the data class, followed by the int mask and the marker.
      val localConstructor = this.constructor
      ?: ApiLocationRequest::class.java.getDeclaredConstructor(
          String::class.java,
          ApiLocations::class.java,
          Set::class.java,
          String::class.java,
          ApiSort::class.java,
          Map::class.java,
          Boolean::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          String::class.java,
          Boolean::class.javaObjectType,
          Set::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
        )
        .also { this.constructor = it }
      // For {"search":"x","limit":5} the mask is 0xFFFFFEFE. The result has city "Wien" and
      // includeOffersAndTickets false, and every other field is null.
      localConstructor.newInstance(
        search,
        locations,
        locationGroups,
        city,
        sort,
        types,
        lines,
        radius,
        limit,
        filterType,
        includeOffersAndTickets,
        zones,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ApiLocationRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties are still handed to the writer, which either emits null or drops the name
    // depending on its serializeNulls setting.
    writer.beginObject()
    writer.name("search")
    stringAdapter.toJson(writer, value_.search)
    writer.name("locations")
    locationsAdapter.toJson(writer, value_.locations)
    writer.name("locationGroups")
    locationGroupsAdapter.toJson(writer, value_.locationGroups)
    writer.name("city")
    stringAdapter.toJson(writer, value_.city)
    writer.name("sort")
    sortAdapter.toJson(writer, value_.sort)
    writer.name("types")
    typesAdapter.toJson(writer, value_.types)
    writer.name("lines")
    booleanAdapter.toJson(writer, value_.lines)
    writer.name("radius")
    integerAdapter.toJson(writer, value_.radius)
    writer.name("limit")
    integerAdapter.toJson(writer, value_.limit)
    writer.name("filterType")
    stringAdapter.toJson(writer, value_.filterType)
    writer.name("includeOffersAndTickets")
    booleanAdapter.toJson(writer, value_.includeOffersAndTickets)
    writer.name("zones")
    zonesAdapter.toJson(writer, value_.zones)
    writer.endObject()
  }
}
