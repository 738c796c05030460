/*
 * Converts EducationalInstitution to and from JSON objects with the keys id, name and locationId.
 * fromJson reads the keys in any order and skips unknown ones. It records in a bit mask which keys
 * appeared, then builds the object through the class's Kotlin default-arguments constructor, found
 * by reflection, so absent keys take their declared defaults. toJson writes all three keys in a
 * fixed order. The reflective constructor is looked up on first use and cached in constructorRef.
 */
package at.upstream.citymobil.api.model.education

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EducationalInstitutionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EducationalInstitution>() {

  /**
   * The key order fixes the indices that selectName returns: 0 is id, 1 is name, 2 is locationId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
      "locationId")

  /**
   * Shared by id and name; fromJson turns a null result from it into an exception.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "locationId")

  /**
   * Caches the reflective lookup; volatile so that other threads see a stored value, and a race
   * only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<EducationalInstitution>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("EducationalInstitution").append(')')
  }

  override fun fromJson(reader: JsonReader): EducationalInstitution {
    // A set bit tells the constructor to use that parameter's default; starting at -1 marks all
    // three as absent.
    var mask0 = -1
    var id: String? = null
      var name: String? = null
    var locationId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          // An explicit JSON null for id throws an exception naming the field and its path, while
          // a missing key just leaves the default.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                reader)
          // Clears bit 0. For example, if only id and name arrive, the mask ends as 0xfffffffc
          // (-4), so only locationId falls back to its default.
          mask0 = mask0 and 0xfffffffeL.toInt()
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                reader)
          mask0 = mask0 and 0xfffffffdL.toInt()
        }
        2 -> {
            // A JSON null is accepted and still clears bit 2, so null is passed explicitly, which
            // matches the default.
            locationId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffbL.toInt()
        }
      }
    }
    reader.endObject()

    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      // The parameter list must match the synthetic constructor: the three fields, then the int
      // mask, then the marker, for which null is passed.
      localConstructorRef =
          EducationalInstitution::class.java.getDeclaredConstructor(
              String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType!!,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructorRef
    }
    val instance = localConstructorRef!!.newInstance(
        id,
        name,
        locationId,
        mask0,
        null)
    return instance
  }

  override fun toJson(writer: JsonWriter, value: EducationalInstitution?) {
      // Writing a null value needs the nullSafe wrapper; this adapter throws on null.
      value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

      writer.beginObject()
      writer.name("id")
      stringAdapter.toJson(writer, value.id)
      writer.name("name")
      stringAdapter.toJson(writer, value.name)
      writer.name("locationId")
      // Whether a null locationId appears in the output depends on the writer's serializeNulls
      // setting.
      nullableStringAdapter.toJson(writer, value.locationId)
      writer.endObject()
  }
}
