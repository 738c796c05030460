/*
 * Converts a ResourceId to and from a JSON object with the keys kind and videoId, both read and
 * written through one shared String adapter. fromJson accepts the keys in any order, skips unknown
 * keys, and builds the ResourceId only after the object ends. toJson always writes kind before
 * videoId.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResourceIdJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResourceId>() {

  /**
   * Index 0 is kind and index 1 is videoId, which must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("kind", "videoId")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "kind")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ResourceId").append(')') }

  override fun fromJson(reader: JsonReader): ResourceId {
    var kind: String? = null
    var videoId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null for either key throws here instead of being stored.
            kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind",
                reader)
        }
        1 -> {
            videoId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoId",
                "videoId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value keeps the reader aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys are required; for example, {"videoId":"x"} throws missingProperty for kind.
    return ResourceId(
        kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
        videoId = videoId ?: throw Util.missingProperty("videoId", "videoId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ResourceId?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("kind")
    stringAdapter.toJson(writer, value.kind)
    writer.name("videoId")
    stringAdapter.toJson(writer, value.videoId)
    writer.endObject()
  }
}
