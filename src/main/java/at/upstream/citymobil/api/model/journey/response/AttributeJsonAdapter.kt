/*
 * Converts Attribute to and from a JSON object with optional name and value strings. fromJson
 * tracks which keys appeared in a mask and builds the object through the default-argument
 * constructor, which is cached after the first lookup. toJson writes both keys in a fixed order.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AttributeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Attribute>() {
  /**
   * Indexes 0 and 1 line up with the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<Attribute>? = null

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Attribute").append(')') }

  public override fun fromJson(reader: JsonReader): Attribute {
    var name: String? = null
    var value: String? = null
    // Bits 0 and 1 mark name and value as missing. For example, an object with only name leaves
    // 0xfffffffe, so value gets its default of null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          value = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values, including nested objects, are consumed so the reader
          // stays positioned at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<Attribute> = this.constructorRef ?:
        Attribute::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        name,
        value,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: Attribute?) {
    // Throws for a null Attribute. Callers that need null output wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
