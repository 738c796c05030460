/*
 * Converts between JSON objects and Tenant values with Moshi, reading and writing the keys id,
 * name, description, validFrom, msisdnRequired, emailRequired and status. fromJson looks up each
 * key's index in options, decodes the value with one of three shared delegate adapters and clears
 * that key's bit in a mask. Once the object ends, the mask picks between the plain constructor and
 * a defaults constructor that is found by reflection and cached in constructorRef. toJson writes
 * every key in the same order through the same delegates.
 */
package at.upstream.api.beam.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * This class has been generated... please do not modify in code!
 *
 */
class TenantJsonAdapter(`_moshi`: Moshi) : JsonAdapter<Tenant>() {
  /**
   * Each name's position here is its case number in fromJson and the bit it clears, so this order
   * and those branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "name", "description", "validFrom", "msisdnRequired", "emailRequired", "status")

  private val longAdapter: JsonAdapter<Long> = `_moshi`.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      `_moshi`.adapter(String::class.java, emptySet(), "name")

  private val booleanAdapter: JsonAdapter<Boolean> = `_moshi`.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "msisdnRequired")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Tenant").append(')')
  }

  @Volatile
  private var constructorRef: Constructor<Tenant>? = null

  override  fun fromJson(reader: JsonReader): Tenant {
    reader.beginObject()
    // Starts with every bit set, and reading the key at index n clears bit n. A bit still set
    // after the loop means the key was absent and the declared default applies.
    var mask: Int = -1
    // This is a placeholder: if the id key never appears, the bit stays set and the defaults
    // constructor uses the declared default.
    var id: Long? = 0L
    var name: String? = null
    var description: String? = null
    var validFrom: String? = null
    var msisdnRequired: Boolean? = false
    var emailRequired: Boolean? = false
    var status: String? = null
    while (reader.hasNext()) {
      // selectName returns -1 for names outside options. A repeated key overwrites the earlier
      // value, and its bit is already clear.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for this non-null primitive throws here instead of falling back to the
          // default.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
              reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null still clears the bit, so a null that is present overrides any
          // default.
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          validFrom = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          msisdnRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msisdnRequired",
              "msisdnRequired", reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          emailRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailRequired",
              "emailRequired", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // This matches only when the low seven bits are all clear, meaning every key appeared. For
    // example, with just id and name read the mask is 0xfffffffc, so the reflective branch runs.
    return if (mask == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Tenant(
          id = id!!,
          name = name,
          description = description,
          validFrom = validFrom,
          msisdnRequired = msisdnRequired!!,
          emailRequired = emailRequired!!,
          status = status
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Tenant> = this.constructorRef ?:
          Tenant::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The lookup happens once and is then reused. The trailing mask tells the constructor which
      // arguments to replace with defaults, and null fills the marker slot.
      localConstructor.newInstance(
          id,
          name,
          description,
          validFrom,
          msisdnRequired,
          emailRequired,
          status,
          mask,
          null
      )
    }
  }

  override  fun toJson(writer: JsonWriter, `value`: Tenant?) {
    // Null is rejected here, so callers that need to write null must wrap this adapter with
    // nullSafe().
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all seven keys, including ones that were absent in the JSON that produced this value.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, `value`.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, `value`.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, `value`.description)
    writer.name("validFrom")
    nullableStringAdapter.toJson(writer, `value`.validFrom)
    writer.name("msisdnRequired")
    booleanAdapter.toJson(writer, `value`.msisdnRequired)
    writer.name("emailRequired")
    booleanAdapter.toJson(writer, `value`.emailRequired)
    writer.name("status")
    nullableStringAdapter.toJson(writer, `value`.status)
    writer.endObject()
  }
}
