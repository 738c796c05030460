/*
 * Converts ServiceProduct objects to and from JSON objects with 21 known keys, using Moshi.
 * Construction gets one child adapter per value type, plus a table of key names. fromJson walks
 * the object key by key, fills local variables and clears one bit of a mask for each key it meets.
 * It then builds the result through a constructor that is looked up by reflection once and cached.
 * toJson writes the same keys back in a fixed order, while unknown keys are skipped on reading and
 * not kept.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Each child adapter comes from the Moshi instance passed in here, so adapters registered there
 * for Service, CancelationType or ServiceProductInfoType are the ones used for those properties.
 */
class ServiceProductJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceProduct>() {
  /**
   * A name's position in this list is the index selectName returns, and that index is also the
   * mask bit fromJson clears, so reordering names requires changing both the when branches and the
   * mask constants.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "code", "teaser",
      "description", "bookable", "cancelable", "validFrom", "service", "cancelationType",
      "priceInfoType", "calculationType", "bookingType", "unitType", "reservationType",
      "settlementType", "cachedSalesPrice", "validityDuration", "notReusable",
      "startLocationRequired", "endLocationRequired")

  /**
   * One adapter per value type is shared by every property of that type; this one reads and writes
   * both id and validityDuration.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "bookable")

  private val nullableServiceAdapter: JsonAdapter<Service?> = moshi.adapter(Service::class.java,
      emptySet(), "service")

  private val nullableCancelationTypeAdapter: JsonAdapter<CancelationType?> =
      moshi.adapter(CancelationType::class.java, emptySet(), "cancelationType")

  private val nullableServiceProductInfoTypeAdapter: JsonAdapter<ServiceProductInfoType?> =
      moshi.adapter(ServiceProductInfoType::class.java, emptySet(), "priceInfoType")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "cachedSalesPrice")

  /**
   * Holds the reflected constructor after the first fromJson call so later calls skip the lookup;
   * volatile so a value stored by one thread is seen by others, though two threads reading at once
   * may both do the lookup and both store the result.
   */
  @Volatile
  private var constructorRef: Constructor<ServiceProduct>? = null

  override fun toString(): String = StringBuilder(36).append("GeneratedJsonAdapter(").append("ServiceProduct").append(')').toString()

  /**
   * A missing key leaves its local at the placeholder value with its mask bit set. A JSON null for
   * a non-null property (id, bookable, cancelable, cachedSalesPrice, validityDuration,
   * notReusable, startLocationRequired, endLocationRequired) throws the JsonDataException built by
   * Util.unexpectedNull, while nullable properties simply take null.
   */
  override fun fromJson(reader: JsonReader): ServiceProduct {
    var id = 0
    var name: String? = null
    var code: String? = null
    var teaser: String? = null
    var description: String? = null
    var bookable = false
    var cancelable = false
    var validFrom: String? = null
    var service: Service? = null
    var cancelationType: CancelationType? = null
    var priceInfoType: ServiceProductInfoType? = null
    var calculationType: ServiceProductInfoType? = null
    var bookingType: ServiceProductInfoType? = null
    var unitType: ServiceProductInfoType? = null
    var reservationType: ServiceProductInfoType? = null
    var settlementType: ServiceProductInfoType? = null
    var cachedSalesPrice = 0f
    var validityDuration = 0
    var notReusable = false
    var startLocationRequired = false
    var endLocationRequired = false
    // Bit n stands for the key at index n in options; it starts as all ones and each read clears
    // its bit. Reading only id and name gives -1 and 0xfffffffe and 0xfffffffd, which is
    // 0xfffffffc, so bits 0 and 1 are clear and bits 2 to 20 stay set.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and the last value wins; clearing a bit that is already clear
      // changes nothing.
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          code = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          teaser = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          bookable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bookable",
              "bookable", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          cancelable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cancelable",
              "cancelable", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          validFrom = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          service = nullableServiceAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          cancelationType = nullableCancelationTypeAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          priceInfoType = nullableServiceProductInfoTypeAdapter.fromJson(reader)
          mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
          calculationType = nullableServiceProductInfoTypeAdapter.fromJson(reader)
          mask = mask and 0xfffff7ff.toInt()
        }
        12 -> {
          bookingType = nullableServiceProductInfoTypeAdapter.fromJson(reader)
          mask = mask and 0xffffefff.toInt()
        }
        13 -> {
          unitType = nullableServiceProductInfoTypeAdapter.fromJson(reader)
          mask = mask and 0xffffdfff.toInt()
        }
        14 -> {
          reservationType = nullableServiceProductInfoTypeAdapter.fromJson(reader)
          mask = mask and 0xffffbfff.toInt()
        }
        15 -> {
          settlementType = nullableServiceProductInfoTypeAdapter.fromJson(reader)
          mask = mask and 0xffff7fff.toInt()
        }
        16 -> {
          // Index 16 clears bit 16 (0x10000), matching the constant 0xfffeffff below.
          cachedSalesPrice = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "cachedSalesPrice", "cachedSalesPrice", reader)
          mask = mask and 0xfffeffff.toInt()
        }
        17 -> {
          validityDuration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "validityDuration", "validityDuration", reader)
          mask = mask and 0xfffdffff.toInt()
        }
        18 -> {
          notReusable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notReusable",
              "notReusable", reader)
          mask = mask and 0xfffbffff.toInt()
        }
        19 -> {
          startLocationRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "startLocationRequired", "startLocationRequired", reader)
          mask = mask and 0xfff7ffff.toInt()
        }
        20 -> {
          endLocationRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "endLocationRequired", "endLocationRequired", reader)
          mask = mask and 0xffefffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value has to be skipped as well as the name, otherwise the next selectName would
          // land on the unread value instead of a name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; the reader must be at the end of the object here.
    reader.endObject()
    // The parameter types are the 21 properties in declaration order followed by an Int mask and
    // the default-constructor marker, the form Kotlin uses for constructors with default
    // arguments; for each parameter whose mask bit is still set, that constructor uses the
    // parameter's default value instead of the argument passed.
    val localConstructor: Constructor<ServiceProduct> = this.constructorRef ?:
        ServiceProduct::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
            Service::class.java, CancelationType::class.java, ServiceProductInfoType::class.java,
            ServiceProductInfoType::class.java, ServiceProductInfoType::class.java,
            ServiceProductInfoType::class.java, ServiceProductInfoType::class.java,
            ServiceProductInfoType::class.java, Float::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // The trailing null fills the marker parameter, and the placeholders for absent keys (0,
    // false, 0f, null) only matter where the mask bit was cleared, since set bits select defaults.
    return localConstructor.newInstance(id, name, code, teaser, description, bookable, cancelable,
        validFrom, service, cancelationType, priceInfoType, calculationType, bookingType, unitType,
        reservationType, settlementType, cachedSalesPrice, validityDuration, notReusable,
        startLocationRequired, endLocationRequired, mask, null)
  }

  /**
   * Passing null throws, so callers that need to write null values must wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: ServiceProduct?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, in the same order as options, so output read back by fromJson
    // clears all 21 mask bits; whether null nullable properties appear in the output depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("teaser")
    nullableStringAdapter.toJson(writer, value.teaser)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("bookable")
    booleanAdapter.toJson(writer, value.bookable)
    writer.name("cancelable")
    booleanAdapter.toJson(writer, value.cancelable)
    writer.name("validFrom")
    nullableStringAdapter.toJson(writer, value.validFrom)
    writer.name("service")
    nullableServiceAdapter.toJson(writer, value.service)
    writer.name("cancelationType")
    nullableCancelationTypeAdapter.toJson(writer, value.cancelationType)
    writer.name("priceInfoType")
    nullableServiceProductInfoTypeAdapter.toJson(writer, value.priceInfoType)
    writer.name("calculationType")
    nullableServiceProductInfoTypeAdapter.toJson(writer, value.calculationType)
    writer.name("bookingType")
    nullableServiceProductInfoTypeAdapter.toJson(writer, value.bookingType)
    writer.name("unitType")
    nullableServiceProductInfoTypeAdapter.toJson(writer, value.unitType)
    writer.name("reservationType")
    nullableServiceProductInfoTypeAdapter.toJson(writer, value.reservationType)
    writer.name("settlementType")
    nullableServiceProductInfoTypeAdapter.toJson(writer, value.settlementType)
    writer.name("cachedSalesPrice")
    floatAdapter.toJson(writer, value.cachedSalesPrice)
    writer.name("validityDuration")
    intAdapter.toJson(writer, value.validityDuration)
    writer.name("notReusable")
    booleanAdapter.toJson(writer, value.notReusable)
    writer.name("startLocationRequired")
    booleanAdapter.toJson(writer, value.startLocationRequired)
    writer.name("endLocationRequired")
    booleanAdapter.toJson(writer, value.endLocationRequired)
    writer.endObject()
  }
}
