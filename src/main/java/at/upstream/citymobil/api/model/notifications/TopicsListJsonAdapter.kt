/*
 * Converts TopicsList to and from a JSON object whose only known key, "topics", holds an array of
 * strings that Moshi's List<String> adapter reads and writes. Other keys are skipped on read. A
 * null "topics" value or a missing key raises an error that names the property and the reader
 * path.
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
internal class TopicsListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TopicsList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("topics")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "topics")

  override fun fromJson(reader: JsonReader): TopicsList {
    reader.beginObject()
    var topics: List<String>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An empty array is accepted and gives an empty list; only null is refused.
          topics = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topics",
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
    // The missing-key check runs only here, so an object with unknown keys but no "topics" is read
    // fully before it fails.
    return TopicsList(
        topics = topics ?: throw Util.missingProperty("topics", "topics", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TopicsList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("topics")
    listOfStringAdapter.toJson(writer, value_.topics)
    writer.endObject()
  }

  /**
   * 32 is the length of "GeneratedJsonAdapter(TopicsList)": 21 + 10 + 1.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("TopicsList").append(')')
    }
}
