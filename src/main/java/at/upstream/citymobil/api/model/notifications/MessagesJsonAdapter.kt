/*
 * Converts the Messages wrapper to and from a JSON object with a single messages array. The list
 * goes to an adapter that Moshi resolves for List<Message>. Reading skips unknown keys, rejects a
 * null array and throws if the key never appears. Writing requires a non-null value.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MessagesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Messages>() {

  private val options: JsonReader.Options = JsonReader.Options.of("messages")

  private val listOfMessageAdapter: JsonAdapter<List<Message>> =
      moshi.adapter<List<Message>>(Types.newParameterizedType(List::class.java, Message::class.java),
      emptySet(), "messages")

  override fun fromJson(reader: JsonReader): Messages {
    reader.beginObject()
    var messages: List<Message>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An empty array is accepted and gives an empty list. Only null is rejected.
          messages = listOfMessageAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("messages", "messages", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Messages(
        messages =
            messages ?: throw Util.missingProperty("messages", "messages", reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null. Callers who need null must wrap the adapter
   * with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Messages?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messages")
    listOfMessageAdapter.toJson(writer, value_.messages)
    writer.endObject()
  }

  override fun toString(): String {
    return buildString(30) {
      append("GeneratedJsonAdapter(").append("Messages").append(')')
    }
  }
}
