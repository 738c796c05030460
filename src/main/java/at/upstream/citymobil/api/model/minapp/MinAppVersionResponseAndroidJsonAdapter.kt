/*
 * Converts MinAppVersionResponseAndroid to and from JSON while keeping the constructor default for
 * blackListVersions. During reading, a bit mask records which defaulted parameters were present.
 * If all of them were present, the normal constructor is called. Otherwise a constructor that
 * takes the mask is looked up by reflection once, cached in constructorRef and invoked, so each
 * omitted value gets its default.
 */
package at.upstream.citymobil.api.model.minapp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class MinAppVersionResponseAndroidJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MinAppVersionResponseAndroid>() {
  private val options: JsonReader.Options = JsonReader.Options.of("minVersion", "blackListVersions")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "minVersion")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
      emptySet(), "blackListVersions")

  /**
   * Volatile so that a constructor cached by one thread is visible to others; a race only repeats
   * the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MinAppVersionResponseAndroid>? = null

  override fun fromJson(reader: JsonReader): MinAppVersionResponseAndroid {
    var localMinVersion0: String? = null
    var localBlackListVersions1: List<String>? = null
    // Every bit starts set, and bit 1 is cleared when blackListVersions is read, so the mask
    // equals 0xfffffffd exactly when that field appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // minVersion accepts JSON null, so a null value and a missing key both leave it null.
          localMinVersion0 = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          // Unlike minVersion, an explicit null list is rejected instead of being replaced by the
          // default.
          localBlackListVersions1 = listOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("blackListVersions", "blackListVersions", reader)
          mask0 = mask0 and (1u shl 1).inv().toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"minVersion":"1.0"} leaves the mask at -1, so the else branch runs and
    // blackListVersions becomes an empty list.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MinAppVersionResponseAndroid(
          minVersion = localMinVersion0,
          blackListVersions = localBlackListVersions1!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructorRef = this.constructorRef
          ?: MinAppVersionResponseAndroid::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter that tells this constructor apart from the
      // ordinary one.
      return localConstructorRef.newInstance(localMinVersion0, localBlackListVersions1, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: MinAppVersionResponseAndroid?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minVersion")
    nullableStringAdapter.toJson(writer, value_.minVersion)
    writer.name("blackListVersions")
    listOfStringAdapter.toJson(writer, value_.blackListVersions)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("MinAppVersionResponseAndroid").append(')') }
}
