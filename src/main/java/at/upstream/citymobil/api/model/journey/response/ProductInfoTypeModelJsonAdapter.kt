/*
 * Reads and writes ProductInfoTypeModel as a JSON object with keys id, name and description.
 * fromJson records in a bitmask which keys it saw. If all three were present it calls the normal
 * constructor. Otherwise it calls Kotlin's synthetic defaults constructor through reflection, so
 * omitted fields get their declared defaults. toJson writes all three keys.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumProductInfoTypeName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductInfoTypeModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductInfoTypeModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val nullableEnumProductInfoTypeNameAdapter: JsonAdapter<EnumProductInfoTypeName?> =
      moshi.adapter(EnumProductInfoTypeName::class.java, emptySet(), "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  /**
   * Caches the reflective constructor after its first lookup. The field is volatile so other
   * threads see the cached value, and if two threads race, the lookup simply runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<ProductInfoTypeModel>? = null

  /**
   * The capacity of 42 is 21 for "GeneratedJsonAdapter(", plus 20 for "ProductInfoTypeModel", plus
   * 1 for ")".
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ProductInfoTypeModel").append(')')
  }

  override fun fromJson(reader: JsonReader): ProductInfoTypeModel {
    var id: Int? = 0
    var name: EnumProductInfoTypeName? = null
    var description: String? = null
    // All bits start set. Reading id clears bit 0, name clears bit 1 and description clears bit 2.
    // For example, with only id and description present, the mask is -1 with bits 0 and 2 cleared,
    // which is 0xfffffffa.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A missing id is allowed because it has a default, but an explicit null is an error.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableEnumProductInfoTypeNameAdapter.fromJson(reader)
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
    // 0xfffffff8 means that exactly the low three bits are cleared, so every key was seen.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters are present
      return ProductInfoTypeModel(
          id = id!!,
          name = name,
          description = description
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<ProductInfoTypeModel> = this.constructorRef ?:
        ProductInfoTypeModel::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        EnumProductInfoTypeName::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Bits still set in mask0 tell the constructor which arguments to replace with defaults, so
    // the placeholder id of 0 is ignored when id was absent. The trailing null fills the marker
    // parameter.
    return localConstructor.newInstance(id, name, description, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: ProductInfoTypeModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableEnumProductInfoTypeNameAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
