/*
 * Converts NodeProperties to and from a JSON object with ten keys, mapping the JSON key "UUID" to
 * the uuid property. fromJson reads keys in any order into local variables and clears one bit of
 * mask0 for each key found. It then passes the values and the mask to Kotlin's synthetic defaults
 * constructor, so missing keys take the declared defaults. The adapter fields are created once
 * from the Moshi instance and reused on every call, and constructorRef caches the reflective
 * constructor lookup. toJson writes all ten keys in declaration order.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.location.CarSharingVehicle
import at.upstream.citymobil.api.model.location.LocationAttributes
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NodePropertiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NodeProperties>() {
  /**
   * Each name's index is both the selectName result handled in fromJson and the mask0 bit it
   * clears: index n clears bit n, so "trafficInfoIds" is 7 and clears 0x80.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("UUID", "title", "externalId", "teaser",
      "locationGroupType", "dynamicInformation", "vehicles", "trafficInfoIds", "locationAttributes",
      "attributes")

  /**
   * Non-null String adapter for uuid; the three nullable string fields share nullableStringAdapter
   * instead.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uuid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableLocationGroupTypeAdapter: JsonAdapter<LocationGroupType?> =
      moshi.adapter(LocationGroupType::class.java, emptySet(), "locationGroupType")

  /**
   * List and map adapters are requested with full parameterized types so Moshi picks the element
   * adapters; List<Long> uses the boxed Long as its element type.
   */
  private val listOfDynamicInformationAdapter: JsonAdapter<List<DynamicInformation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DynamicInformation::class.java),
      emptySet(), "dynamicInformation")

  private val nullableMapOfStringCarSharingVehicleAdapter: JsonAdapter<Map<String, CarSharingVehicle>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
          CarSharingVehicle::class.java), emptySet(), "vehicles")

  private val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "trafficInfoIds")

  private val nullableLocationAttributesAdapter: JsonAdapter<LocationAttributes?> =
      moshi.adapter(LocationAttributes::class.java, emptySet(), "locationAttributes")

  private val listOfAttributeAdapter: JsonAdapter<List<Attribute>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Attribute::class.java), emptySet(),
      "attributes")

  @Volatile
  private var constructorRef: Constructor<NodeProperties>? = null

  /**
   * Capacity 36 equals the length of the result, GeneratedJsonAdapter(NodeProperties).
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("NodeProperties").append(')') }

  override fun fromJson(reader: JsonReader): NodeProperties {
    var uuid: String? = null
    var title: String? = null
    var externalId: String? = null
    var teaser: String? = null
    var locationGroupType: LocationGroupType? = null
    var dynamicInformation: List<DynamicInformation>? = null
    var vehicles: Map<String, CarSharingVehicle>? = null
    var trafficInfoIds: List<Long>? = null
    var locationAttributes: LocationAttributes? = null
    var attributes: List<Attribute>? = null
    // Starts with all bits set, meaning every parameter is defaulted; with only UUID and title
    // present the mask ends as 0xfffffffc, so the other eight take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A UUID that is present but null throws, while a missing UUID leaves bit 0 set so the
          // constructor generates a random one; a repeated key simply overwrites the earlier
          // value.
          uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "UUID", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          externalId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          teaser = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          locationGroupType = nullableLocationGroupTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // As with uuid, an explicit null for this non-null list throws, and only an absent key
          // yields the default empty list; trafficInfoIds and attributes follow the same rule.
          dynamicInformation =
          listOfDynamicInformationAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("dynamicInformation", "dynamicInformation", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          vehicles = nullableMapOfStringCarSharingVehicleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          trafficInfoIds = listOfLongAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("trafficInfoIds", "trafficInfoIds", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          locationAttributes = nullableLocationAttributesAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          attributes = listOfAttributeAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("attributes", "attributes", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    // Once the object closes, any local that is still null is either nullable or has its bit still
    // set, so the constructor replaces it with the default.
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<NodeProperties> = this.constructorRef ?:
        NodeProperties::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, LocationGroupType::class.java,
        List::class.java,
            Map::class.java, List::class.java, LocationAttributes::class.java, List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Arguments follow the declared order, then the mask, then null for the
    // DEFAULT_CONSTRUCTOR_MARKER parameter; reflection errors from newInstance are not caught
    // here.
    return localConstructor.newInstance(
        uuid,
        title,
        externalId,
        teaser,
        locationGroupType,
        dynamicInformation,
        vehicles,
        trafficInfoIds,
        locationAttributes,
        attributes,
        mask0,
        null
    )
  }

  /**
   * A null value is rejected, so callers writing nullable values need the nullSafe wrapper the
   * message names. Every field is emitted, and nullable ones are handed to their adapters even
   * when null.
   */
  override fun toJson(writer: JsonWriter, value: NodeProperties?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("UUID")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("externalId")
    nullableStringAdapter.toJson(writer, value.externalId)
    writer.name("teaser")
    nullableStringAdapter.toJson(writer, value.teaser)
    writer.name("locationGroupType")
    nullableLocationGroupTypeAdapter.toJson(writer, value.locationGroupType)
    writer.name("dynamicInformation")
    listOfDynamicInformationAdapter.toJson(writer, value.dynamicInformation)
    writer.name("vehicles")
    nullableMapOfStringCarSharingVehicleAdapter.toJson(writer, value.vehicles)
    writer.name("trafficInfoIds")
    listOfLongAdapter.toJson(writer, value.trafficInfoIds)
    writer.name("locationAttributes")
    nullableLocationAttributesAdapter.toJson(writer, value.locationAttributes)
    writer.name("attributes")
    listOfAttributeAdapter.toJson(writer, value.attributes)
    writer.endObject()
  }
}
