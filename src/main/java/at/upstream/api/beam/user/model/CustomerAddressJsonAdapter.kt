/*
 * Converts CustomerAddress to and from a JSON object for Moshi. The adapters for the field types
 * are looked up once, at construction, and then shared: one nullable String adapter serves five
 * fields and one nullable Long adapter serves two. fromJson reads keys in any order into locals,
 * matching each by its index in options, and then builds the object. toJson writes all eleven keys
 * in a fixed order.
 */
package at.upstream.api.beam.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CustomerAddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CustomerAddress>() {
  /**
   * The order here fixes the indices that selectName returns in fromJson, so the two must change
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "street", "detail", "city",
      "zip", "country", "country2", "addressType", "addressTypeId", "customerId", "validFrom")

  /**
   * Primitive long adapter, used only for the required id.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "street")

  private val nullableFieldOptionAdapter: JsonAdapter<CustomerAddress.FieldOption?> =
      moshi.adapter(CustomerAddress.FieldOption::class.java, emptySet(), "country2")

  private val nullableAddressTypeAdapter: JsonAdapter<AddressType?> =
      moshi.adapter(AddressType::class.java, emptySet(), "addressType")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "addressTypeId")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CustomerAddress").append(')')
  }

  override fun fromJson(reader: JsonReader): CustomerAddress {
    // id starts null so that an absent key can be told apart from a value that was read, and
    // rejected when the object is built.
    var id: Long? = null
    var street: String? = null
    var detail: String? = null
    var city: String? = null
    var zip: String? = null
    var country: String? = null
    var country2: CustomerAddress.FieldOption? = null
    var addressType: AddressType? = null
    // Starts at 1, like the constructor default, so a missing key yields 1 while an explicit JSON
    // null yields null.
    var addressTypeId: Long? = 1L
    var customerId: Long? = null
    var validFrom: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for names not in options; the name and its value are both skipped, so
      // extra keys do not stop parsing.
      when (reader.selectName(options)) {
        // A JSON null for id fails at once, and the error names the field and the reader's path.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> street = nullableStringAdapter.fromJson(reader)
        2 -> detail = nullableStringAdapter.fromJson(reader)
        3 -> city = nullableStringAdapter.fromJson(reader)
        4 -> zip = nullableStringAdapter.fromJson(reader)
        5 -> country = nullableStringAdapter.fromJson(reader)
        6 -> country2 = nullableFieldOptionAdapter.fromJson(reader)
        7 -> addressType = nullableAddressTypeAdapter.fromJson(reader)
        8 -> addressTypeId = nullableLongAdapter.fromJson(reader)
        9 -> customerId = nullableLongAdapter.fromJson(reader)
        10 -> validFrom = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing id throws here; every other field may stay null.
    return CustomerAddress(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        street = street,
        detail = detail,
        city = city,
        zip = zip,
        country = country,
        country2 = country2,
        addressType = addressType,
        addressTypeId = addressTypeId,
        customerId = customerId,
        validFrom = validFrom
    )
  }

  override fun toJson(writer: JsonWriter, value_: CustomerAddress?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
    // Null fields pass through the nullable adapters; whether their keys appear depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("street")
    nullableStringAdapter.toJson(writer, value_.street)
    writer.name("detail")
    nullableStringAdapter.toJson(writer, value_.detail)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("zip")
    nullableStringAdapter.toJson(writer, value_.zip)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.name("country2")
    nullableFieldOptionAdapter.toJson(writer, value_.country2)
    writer.name("addressType")
    nullableAddressTypeAdapter.toJson(writer, value_.addressType)
    writer.name("addressTypeId")
    nullableLongAdapter.toJson(writer, value_.addressTypeId)
    writer.name("customerId")
    nullableLongAdapter.toJson(writer, value_.customerId)
    writer.name("validFrom")
    nullableStringAdapter.toJson(writer, value_.validFrom)
    writer.endObject()
  }
}
