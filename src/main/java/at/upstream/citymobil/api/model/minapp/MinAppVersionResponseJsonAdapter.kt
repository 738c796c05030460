/*
 * Converts MinAppVersionResponse to and from a JSON object with one nullable field, android. The
 * nested object is handed to the adapter that Moshi supplies for MinAppVersionResponseAndroid, so
 * the version rules live there.
 */
package at.upstream.citymobil.api.model.minapp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MinAppVersionResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MinAppVersionResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("android")

  private val nullableMinAppVersionResponseAndroidAdapter:
      JsonAdapter<MinAppVersionResponseAndroid?> = moshi.adapter(MinAppVersionResponseAndroid::class.java,
      emptySet(), "android")

  override fun fromJson(reader: JsonReader): MinAppVersionResponse {
    var localAndroid0: MinAppVersionResponseAndroid? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing android key and an explicit null both produce null; if the key repeats, the
        // last value read wins.
        0 -> localAndroid0 = nullableMinAppVersionResponseAndroidAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MinAppVersionResponse(
        android = localAndroid0
    )
  }

  override fun toJson(writer: JsonWriter, value_: MinAppVersionResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The name is always written, but whether a null android value is actually emitted depends on
    // the writer's serializeNulls setting.
    writer.name("android")
    nullableMinAppVersionResponseAndroidAdapter.toJson(writer, value_.android)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("MinAppVersionResponse").append(')') }
}
