/*
 * Converts NotificationResponse to and from a JSON object with a single pushMessages array. Each
 * element goes through the PushMessage adapter that Moshi supplies. fromJson and toJson share the
 * options table and the list adapter, both built once in the constructor.
 */
package at.upstream.citymobil.api.model.notifications.response

import at.upstream.citymobil.api.model.notifications.PushMessage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NotificationResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NotificationResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pushMessages")

  private val listOfPushMessageAdapter: JsonAdapter<List<PushMessage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PushMessage::class.java),
      emptySet(), "pushMessages")

  override fun toString(): String = "GeneratedJsonAdapter(" + "NotificationResponse" + ")"

  override fun fromJson(reader: JsonReader): NotificationResponse {
    // Starts empty, so a body without pushMessages still yields an empty list instead of failing.
    var pushMessages: List<PushMessage> = listOf()
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, which is 0 for pushMessages, or -1 for any
      // other key.
      when (reader.selectName(options)) {
        // An explicit null throws, unlike an absent key: {"pushMessages":null} fails, while {}
        // gives an empty list.
        0 -> pushMessages = listOfPushMessageAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("pushMessages", "pushMessages", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NotificationResponse(
        pushMessages = pushMessages
    )
  }

  override fun toJson(writer: JsonWriter, value: NotificationResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pushMessages")
    listOfPushMessageAdapter.toJson(writer, value.pushMessages)
    writer.endObject()
  }
}
