/*
 * Converts ApiCursor to and from JSON using one nullable String adapter for both keys. fromJson
 * clears a mask bit for each key it sees and builds the cursor directly when both keys appeared.
 * Otherwise it uses the cached Kotlin default-arguments constructor, so absent keys take their
 * defaults.
 */
package at.upstream.salsa.api.services.entities.paging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiCursorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiCursor>() {
  private val options: JsonReader.Options = JsonReader.Options.of("after", "before")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "after")

  @Volatile
  private var constructor: Constructor<ApiCursor>? = null

  override fun fromJson(reader: JsonReader): ApiCursor {
    var after: String? = null
    var before: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here is accepted and stored, unlike a required field, and still counts as
        // present.
        0 -> {
          after = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }

        1 -> {
          before = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both bits cleared gives -1 & ~1 & ~2 = -4. With only after present the mask is -2, so before
    // is filled by its default.
    if (mask0 == -4) {
      return ApiCursor(
          after = after,
          before = before
      )
    }
    val localConstructor: Constructor<ApiCursor> = this.constructor ?:
        ApiCursor::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructor = it
    }
    // The trailing null fills the marker parameter that tells this constructor apart from the
    // primary one.
    return localConstructor.newInstance(
        after,// value 0
        before,// value 1
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiCursor?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("after")
    stringAdapter.toJson(writer, value.after)
    writer.name("before")
    stringAdapter.toJson(writer, value.before)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ApiCursor").append(')') }
}
