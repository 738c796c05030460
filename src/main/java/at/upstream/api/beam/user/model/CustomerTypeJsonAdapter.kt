/*
 * Reads and writes CustomerType JSON objects through Moshi, using a long adapter for id and one
 * shared nullable string adapter for name and description. fromJson records present keys in a
 * three-bit mask and falls back to the cached synthetic defaults constructor when any key is
 * missing. toJson writes all three keys in fixed order.
 */
package at.upstream.api.beam.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomerTypeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CustomerType>() {
  public override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("CustomerType").append(')')
  }

  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<CustomerType>? = null

  override fun fromJson(reader: JsonReader): CustomerType? {
    // Starts at 0L so that an absent id still yields a valid primitive long argument; its bit
    // stays set, so the constructor default is applied anyway.
    var id: Long? = 0L
    var name: String? = null
    var description: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for id fails the read, because the property is a non-null Long.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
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
    // 0xfffffff8 means bits 0 to 2 were all cleared. Example: {"id":5} leaves mask0 at 0xfffffffe,
    // so the reflective path runs and name and description get their null defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CustomerType(
          id = id!!,
          name = name,
          description = description
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CustomerType> = this.constructorRef ?: CustomerType::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // id is unboxed into the constructor's primitive long parameter, which the initial 0L keeps
      // non-null.
      return localConstructor.newInstance(
          id,
          name,
          description,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CustomerType?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
