/*
 * Converts an address location between its JSON object form and an Address, using Moshi. The
 * adapter for each field type is fetched from the Moshi instance once and shared by reading and
 * writing. Reading collects known fields into locals and clears one bit per tracked field
 * (distance, zip, street, houseNumber, displayType). It then builds the object directly when all
 * tracked fields were seen, and otherwise through a cached reflective constructor that fills in
 * defaults. Writing emits all ten fields in a fixed order.
 */
package at.upstream.route.api.model

import at.upstream.route.api.model.Location.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Location_AddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Address>() {
  /**
   * The position in this list is the index selectName returns, which the when branches below rely
   * on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "position", "name",
      "provider", "municipality", "distance", "zip", "street", "houseNumber", "displayType")

  /**
   * Shared by id, name, provider and municipality, whose results are null-checked on read.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
      emptySet(), "position")

  /**
   * Looked up for the boxed Integer class, and its result is stored without a null check, so
   * distance can be null.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "distance")

  /**
   * Shared by zip, street and houseNumber; unlike stringAdapter, its results are never
   * null-checked.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "zip")

  private val displayTypeAdapter: JsonAdapter<MapMarkerStyle> = moshi.adapter(MapMarkerStyle::class.java,
      emptySet(), "displayType")

  @Volatile
  private var constructorRef: Constructor<Address>? = null

  override fun fromJson(reader: JsonReader): Address {
    var id: String? = null
    var position: Position? = null
    var name: String? = null
    var provider: String? = null
    var municipality: String? = null
    var distance: Int? = null
    var zip: String? = null
    var street: String? = null
    var houseNumber: String? = null
    var displayType: MapMarkerStyle? = null
    // Bits 5 to 9 track distance, zip, street, houseNumber and displayType in parameter order. A
    // set bit means absent, so the constructor uses the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // The five leading fields are untracked: a null throws here and absence throws after the
          // loop.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
              "position", reader)
        }
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        3 -> {
          provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
              "provider", reader)
        }
        4 -> {
          municipality = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("municipality",
              "municipality", reader)
        }
        5 -> {
          // An explicit null clears the bit too, so the field becomes null instead of taking its
          // default.
          distance = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          zip = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          street = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          houseNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // A null displayType throws, but omitting the field leaves bit 9 set so the default
          // applies.
          displayType = displayTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "displayType", "displayType", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffc1f is -1 with bits 5 to 9 cleared, and bit 9 is cleared only after a non-null read,
    // which makes the displayType cast hold. Example: with only zip missing, bit 6 stays set,
    // giving 0xfffffc5f and the slow path.
    if (mask0 == 0xfffffc1f.toInt()) {
      // All parameters with reflection-visible types are present, use the fast path.
      return Address(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          position = position ?: throw Util.missingProperty("position", "position", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
          municipality = municipality ?: throw Util.missingProperty("municipality", "municipality",
              reader),
          distance = distance,
          zip = zip,
          street = street,
          houseNumber = houseNumber,
          displayType = displayType as MapMarkerStyle
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val constructorRef = this.constructorRef
          ?: Address::class.java.getDeclaredConstructor(String::class.java, Position::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, MapMarkerStyle::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // Arguments are the ten fields in declared order, then the mask, then null for the marker
      // parameter.
      return constructorRef.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          position ?: throw Util.missingProperty("position", "position", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          provider ?: throw Util.missingProperty("provider", "provider", reader),
          municipality ?: throw Util.missingProperty("municipality", "municipality", reader),
          distance,
          zip,
          street,
          houseNumber,
          displayType,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Address?) {
    // A null value is rejected; writing null needs the nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all ten fields in a fixed order, whatever was present on read.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("position")
    positionAdapter.toJson(writer, value.position)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("provider")
    stringAdapter.toJson(writer, value.provider)
    writer.name("municipality")
    stringAdapter.toJson(writer, value.municipality)
    writer.name("distance")
    integerAdapter.toJson(writer, value.distance)
    writer.name("zip")
    nullableStringAdapter.toJson(writer, value.zip)
    writer.name("street")
    nullableStringAdapter.toJson(writer, value.street)
    writer.name("houseNumber")
    nullableStringAdapter.toJson(writer, value.houseNumber)
    writer.name("displayType")
    displayTypeAdapter.toJson(writer, value.displayType)
    writer.endObject()
  }

  /**
   * Capacity 38 is exact: 21 characters for the prefix, 16 for the type name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("Location.Address").append(')')
  }
}
