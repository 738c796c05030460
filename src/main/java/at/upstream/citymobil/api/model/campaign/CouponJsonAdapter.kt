/*
 * Converts Coupon objects to and from JSON objects with the fields label, targetUrl, type and
 * code. Reading walks the object once, stores each known field in a local and skips unknown names.
 * It then builds the Coupon through a reflective constructor that takes a bitmask telling it which
 * parameters to fill from their defaults. Writing emits all four fields in a fixed order, using
 * the same per-type adapters that reading uses.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CouponJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Coupon>() {
  /**
   * Looked up on the first decode and reused after that; volatile so other threads see the cached
   * constructor, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Coupon>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("label", "targetUrl",
      "type", "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "label")

  private val codeTypeAdapter: JsonAdapter<CodeType> = moshi.adapter<CodeType>(CodeType::class.java,
      emptySet(), "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "code")

  override fun toString(): String = StringBuilder(28).append("GeneratedJsonAdapter(").append("Coupon").append(')').toString()

  override fun fromJson(reader: JsonReader): Coupon {
    var label: String? = null
    var targetUrl: String? = null
    var type: CodeType? = null
    var code: String? = null
    // With every bit set, every defaulted parameter takes its default. The code branch clears bit
    // 3 (value 8), so an object with a code key ends at 0xFFFFFFF7 and the constructor uses the
    // decoded code, even if it is null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for label fails here, while an absent label fails only after the
          // loop; a repeated key overwrites the earlier value.
          label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
        }
        1 -> {
          targetUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("targetUrl", "targetUrl",
              reader)
        }
        2 -> {
          type = codeTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        3 -> {
          code = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Coupon> = this.constructorRef ?:
        Coupon::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        CodeType::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        label ?: throw Util.missingProperty("label", "label", reader),
        targetUrl ?: throw Util.missingProperty("targetUrl", "targetUrl", reader),
        type ?: throw Util.missingProperty("type", "type", reader),
        code,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Coupon?) {
    requireNotNull(value) {
      "value was null! Wrap in .nullSafe() to write nullable values."
    }
    writer.beginObject()
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.name("targetUrl")
    stringAdapter.toJson(writer, value.targetUrl)
    writer.name("type")
    codeTypeAdapter.toJson(writer, value.type)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.endObject()
  }
}
