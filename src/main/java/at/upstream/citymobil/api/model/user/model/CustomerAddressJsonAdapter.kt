/*
 * Converts CustomerAddress objects to and from eleven-key JSON objects with Moshi. fromJson
 * matches each key against a fixed name table and hands the value to a per-type adapter. It
 * records in an int bit mask which constructor parameters were seen. It then calls the Kotlin
 * default-arguments constructor, found once by reflection and cached, so absent keys take the
 * class's defaults. toJson writes the same keys in the same order from the object's properties.
 */
package at.upstream.citymobil.api.model.user.model

import at.upstream.citymobil.feature.layoutbuilder.FieldOption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public final class CustomerAddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CustomerAddress>() {
  /**
   * The order of these names fixes the indices that selectName returns, so the numbered branches
   * in fromJson must keep the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "street", "detail", "city",
      "zip", "country", "country2", "addressType", "addressTypeId", "customerId", "validFrom")


  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "id")



  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "street")


  private val nullableFieldOptionAdapter: JsonAdapter<FieldOption?> =
      moshi.adapter<FieldOption?>(FieldOption::class.java, emptySet(), "country2")


  private val nullableAddressTypeAdapter: JsonAdapter<AddressType?> =
      moshi.adapter<AddressType?>(AddressType::class.java, emptySet(), "addressType")


  /**
   * Uses the boxed Long type so a JSON null can come back as null, unlike longAdapter, which works
   * on the primitive long.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "addressTypeId")


  /**
   * Reflective constructor shared across calls; volatile so a lookup stored on one thread is seen
   * by others, and racing threads just store equivalent constructors.
   */
  @Volatile
  private var constructorRef: Constructor<CustomerAddress>? = null

  /**
   * Capacity 37 is the exact length of the result: 21 characters of prefix, 15 of the class name
   * and one closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CustomerAddress").append(')')
    }

  override fun fromJson(reader: JsonReader): CustomerAddress {
    reader.beginObject()
    var id: Long? = null
    var street: String? = null
    var detail: String? = null
    var city: String? = null
    var zip: String? = null
    var country: String? = null
    var country2: FieldOption? = null
    var addressType: AddressType? = null
    var addressTypeId: Long? = null
    var customerId: Long? = null
    var validFrom: String? = null
    // Starts with all bits set; each branch below clears the bit of its parameter, and a bit still
    // set tells the constructor to use that parameter's default. Example: if only street and city
    // arrive, bits 1 and 3 are cleared and mask0 becomes 0xfffffff5.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id clears no mask bit; a JSON null is rejected here, and an absent key is rejected after
        // the loop.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          street = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          detail = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          zip = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          country = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          country2 = nullableFieldOptionAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          addressType = nullableAddressTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          addressTypeId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          customerId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          validFrom = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reuses the cached constructor if present; otherwise it finds the one taking the eleven
    // properties followed by the int mask and the marker type, and stores it.
    val localConstructorRef = this.constructorRef
        ?: CustomerAddress::class.java.getDeclaredConstructor(Long::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            FieldOption::class.java, AddressType::class.java, Long::class.javaObjectType,
            Long::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter; a field left unread is passed as null, but its
    // set mask bit makes the constructor use the default instead.
    return localConstructorRef.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        street,
        detail,
        city,
        zip,
        country,
        country2,
        addressType,
        addressTypeId,
        customerId,
        validFrom,
        mask0,
        null
    )
  }

  /**
   * A null value must be handled by wrapping this adapter with nullSafe(); whether a null property
   * is actually written depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: CustomerAddress?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("street")
    nullableStringAdapter.toJson(writer, value.street)
    writer.name("detail")
    nullableStringAdapter.toJson(writer, value.detail)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value.city)
    writer.name("zip")
    nullableStringAdapter.toJson(writer, value.zip)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value.country)
    writer.name("country2")
    nullableFieldOptionAdapter.toJson(writer, value.country2)
    writer.name("addressType")
    nullableAddressTypeAdapter.toJson(writer, value.addressType)
    writer.name("addressTypeId")
    nullableLongAdapter.toJson(writer, value.addressTypeId)
    writer.name("customerId")
    nullableLongAdapter.toJson(writer, value.customerId)
    writer.name("validFrom")
    nullableStringAdapter.toJson(writer, value.validFrom)
    writer.endObject()
  }
}
