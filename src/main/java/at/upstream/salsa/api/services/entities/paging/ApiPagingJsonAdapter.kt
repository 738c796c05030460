/*
 * Converts ApiPaging to and from JSON with adapters for the nested ApiCursor, nullable strings and
 * Int. fromJson reads keys in any order and clears one mask bit per known key. After endObject it
 * calls the primary constructor when all four keys appeared, or the cached default-arguments
 * constructor otherwise. toJson writes the four fields in a fixed order.
 */
package at.upstream.salsa.api.services.entities.paging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiPagingJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiPaging>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cursors", "previous", "next",
      "limit")

  private val cursorAdapter: JsonAdapter<ApiCursor?> = moshi.adapter(ApiCursor::class.java,
      emptySet(), "cursors")

  /**
   * previous and next share this adapter.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "previous")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "limit")

  @Volatile
  private var constructor: Constructor<ApiPaging>? = null

  override fun fromJson(reader: JsonReader): ApiPaging {
    // The 0 here is only a starting value. When limit is absent its bit stays set and the
    // constructor applies the declared default.
    var limit = 0
    reader.beginObject()
    var cursors: ApiCursor? = null
    var previous: String? = null
    var next: String? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cursors = cursorAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }

        1 -> {
          previous = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }

        2 -> {
          next = stringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }

        3 -> {
          // limit is a primitive Int, so a JSON null throws instead of being stored, while an
          // absent key falls back to 0.
          limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
              reader)
          mask0 = mask0 and 8.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Four bits cleared give -16. For example, a body with only limit 5 leaves -9, so cursors,
    // previous and next take their defaults in the reflective call.
    if (mask0 == -16) {
      return ApiPaging(
          cursors = cursors,
          previous = previous,
          next = next,
          limit = limit
      )
    }
    // Parameter types mirror the constructor: the four values, the Int mask and the marker type.
    val localConstructor: Constructor<ApiPaging> = this.constructor ?:
        ApiPaging::class.java.getDeclaredConstructor(ApiCursor::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructor = it
    }
    return localConstructor.newInstance(cursors, previous, next, limit, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: ApiPaging?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cursors")
    cursorAdapter.toJson(writer, value.cursors)
    writer.name("previous")
    stringAdapter.toJson(writer, value.previous)
    writer.name("next")
    stringAdapter.toJson(writer, value.next)
    writer.name("limit")
    intAdapter.toJson(writer, value.limit)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ApiPaging").append(')') }
}
