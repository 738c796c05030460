/*
 * Reads and writes a Topics value as a JSON object with one required "topics" array, and hands the
 * array to Moshi's adapter for List<Topic>. fromJson walks the object once, keeps the last
 * "topics" value and skips every other key. It fails after the object ends if that key never
 * appeared. toJson always writes exactly that one name.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * GENERATED CODE - DO NOT MODIFY BY HAND
 *
 */
internal class TopicsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Topics>() {
  private val options: JsonReader.Options = JsonReader.Options.of("topics")

  private val listOfTopicAdapter: JsonAdapter<List<Topic>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Topic::class.java), emptySet(),
      "topics")

  override fun fromJson(reader: JsonReader): Topics {
    reader.beginObject()
    var topics: List<Topic>? = null
    while (reader.hasNext()) {
      // selectName returns 0 for "topics" and -1 for any other key, and a repeated "topics" key
      // overwrites the earlier list.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here at once, while an absent key fails only after
          // endObject.
          topics = listOfTopicAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topics",
              "topics", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Topics(
        topics = topics ?: throw Util.missingProperty("topics", "topics", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Topics?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("topics")
    listOfTopicAdapter.toJson(writer, value_.topics)
    writer.endObject()
  }

  /**
   * 28 is the exact length of "GeneratedJsonAdapter(Topics)": 21 + 6 + 1.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Topics").append(')')
    }
}
