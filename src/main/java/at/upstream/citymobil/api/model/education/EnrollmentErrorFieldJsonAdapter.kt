/*
 * Converts EnrollmentErrorField to and from a JSON object with the keys name and error. fromJson
 * skips unknown keys, reads name as a required-non-null string and error through the
 * EnrollmentError adapter from Moshi, and tracks which keys were present in a bit mask. It then
 * calls the cached reflective default-arguments constructor with that mask. toJson writes both
 * keys in a fixed order.
 */
package at.upstream.citymobil.api.model.education

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EnrollmentErrorFieldJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EnrollmentErrorField>() {

  /**
   * Index 0 is name and index 1 is error, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "error")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Fetched from Moshi, so the nested object is read by whichever EnrollmentError adapter is
   * registered there.
   */
  private val nullableEnrollmentErrorAdapter: JsonAdapter<EnrollmentError?> =
      moshi.adapter(EnrollmentError::class.java, emptySet(), "error")

  @Volatile
  private var constructorRef: Constructor<EnrollmentErrorField>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("EnrollmentErrorField").append(')')
  }

  override fun fromJson(reader: JsonReader): EnrollmentErrorField {
    // Bit 0 stands for name and bit 1 for error; a set bit tells the constructor to use the
    // default.
    var mask0 = -1
    var name: String? = null
      var error: EnrollmentError? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          // An explicit null for name throws, whereas a missing name becomes the empty string
          // through the mask.
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                reader)
          mask0 = mask0 and 0xfffffffeL.toInt()
        }
        1 -> {
            // A JSON null or a missing key both end as null, but only a present key clears bit 1.
            error = nullableEnrollmentErrorAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffdL.toInt()
        }
      }
    }
    reader.endObject()

    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      localConstructorRef =
          EnrollmentErrorField::class.java.getDeclaredConstructor(String::class.java,
              EnrollmentError::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructorRef
    }
    // For example, with only error present, the mask is 0xfffffffd (-3), so name takes its default
    // "".
    val instance = localConstructorRef!!.newInstance(
        name,
        error,
        mask0,
        null)
    return instance
  }

  override fun toJson(writer: JsonWriter, value: EnrollmentErrorField?) {
      // Throws on a null value unless the adapter is wrapped with nullSafe.
      value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

      writer.beginObject()
      writer.name("name")
      stringAdapter.toJson(writer, value.name)
      writer.name("error")
      nullableEnrollmentErrorAdapter.toJson(writer, value.error)
      writer.endObject()
  }
}
