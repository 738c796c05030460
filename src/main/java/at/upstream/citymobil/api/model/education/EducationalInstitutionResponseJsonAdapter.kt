/*
 * Converts EducationalInstitutionResponse to and from a JSON object with a single items key.
 * fromJson delegates the list to a Moshi adapter for List<EducationalInstitution> and skips any
 * other keys. It then builds the object through the cached Kotlin default-arguments constructor,
 * using a one-bit mask that says whether items was present. toJson writes only the items key.
 */
package at.upstream.citymobil.api.model.education

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EducationalInstitutionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EducationalInstitutionResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("items")

  /**
   * Built from a parameterized List type, so each element is read by whatever adapter Moshi
   * supplies for EducationalInstitution.
   */
  private val nullableListOfEducationalInstitutionAdapter:
      JsonAdapter<List<EducationalInstitution>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, EducationalInstitution::class.java), emptySet(), "items")

  @Volatile
  private var constructorRef: Constructor<EducationalInstitutionResponse>? = null

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("EducationalInstitutionResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): EducationalInstitutionResponse {
    // Bit 0 stands for items; -1 means absent, so the constructor applies the default null.
    var mask0 = -1
    var items: List<EducationalInstitution>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
            // A JSON null gives null here and still clears bit 0; an empty array gives an empty
            // list, not null.
            items = nullableListOfEducationalInstitutionAdapter.fromJson(reader)
          // After this, mask0 is 0xfffffffe (-2), telling the constructor to use the value that
          // was read.
          mask0 = mask0 and 0xfffffffeL.toInt()
        }
      }
    }
    reader.endObject()

    // Reads the volatile field once into a local, so the null check and the call below use the
    // same reference.
    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      localConstructorRef =
          EducationalInstitutionResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType!!,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructorRef
    }
    val instance = localConstructorRef!!.newInstance(
        items,
        mask0,
        null)
    return instance
  }

  override fun toJson(writer: JsonWriter, value: EducationalInstitutionResponse?) {
      // A null response must be wrapped with nullSafe; otherwise this throws.
      value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

      writer.beginObject()
      writer.name("items")
      nullableListOfEducationalInstitutionAdapter.toJson(writer, value.items)
      writer.endObject()
  }
}
