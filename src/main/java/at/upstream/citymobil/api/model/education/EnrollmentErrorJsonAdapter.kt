/*
 * Converts EnrollmentError to and from a JSON object with the keys code and message. Both keys go
 * through one String adapter, and fromJson rejects an explicit null for either one. A key that
 * never appears instead keeps its empty-string default through the constructor mask. toJson always
 * writes both keys. The reflective constructor is resolved once and cached in constructorRef.
 */
package at.upstream.citymobil.api.model.education

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EnrollmentErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EnrollmentError>() {

  /**
   * Index 0 is code and index 1 is message; other keys return -1 and are skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  /**
   * One adapter serves both fields, since both are non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  @Volatile
  private var constructorRef: Constructor<EnrollmentError>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("EnrollmentError").append(')')
  }

  override fun fromJson(reader: JsonReader): EnrollmentError {
    // Bit 0 stands for code and bit 1 for message; -1 leaves both on their defaults.
    var mask0 = -1
    var code: String? = null
      var message: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                reader)
          // If only code is read, the mask becomes 0xfffffffe (-2), so message stays "".
          mask0 = mask0 and 0xfffffffeL.toInt()
        }
        1 -> {
            // A JSON null here throws an exception that names message and the reader's path.
            message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
              "message", reader)
          mask0 = mask0 and 0xfffffffdL.toInt()
        }
      }
    }
    reader.endObject()

    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      localConstructorRef =
          EnrollmentError::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructorRef
    }
    val instance = localConstructorRef!!.newInstance(
        code,
        message,
        mask0,
        null)
    return instance
  }

  override fun toJson(writer: JsonWriter, value: EnrollmentError?) {
      // Requires a non-null value; nullSafe is needed to write null.
      value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

      writer.beginObject()
      writer.name("code")
      stringAdapter.toJson(writer, value.code)
      writer.name("message")
      stringAdapter.toJson(writer, value.message)
      writer.endObject()
  }
}
