/*
 * Converts Message to and from a JSON object with the keys subject, message, messageTime and
 * relatedTopics. The field values go to adapters taken once from the given Moshi when this object
 * is built: one for strings, one for OffsetDateTime and one for a nullable Topic list. Reading
 * puts each field into a local and builds the Message only after the object closes. Writing emits
 * all four names in a fixed order.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class MessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Message>() {

  /**
   * selectName returns the index in this list, so the when branches 0 to 3 must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subject", "message",
      "messageTime", "relatedTopics")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "subject")

  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter<OffsetDateTime>(OffsetDateTime::class.java, emptySet(), "messageTime")

  private val nullableListOfTopicAdapter: JsonAdapter<List<Topic>?> =
      moshi.adapter<List<Topic>?>(Types.newParameterizedType(List::class.java, Topic::class.java),
      emptySet(), "relatedTopics")

  override fun fromJson(reader: JsonReader): Message {
    reader.beginObject()
    var subject: String? = null
    var message: String? = null
    var messageTime: OffsetDateTime? = null
    var relatedTopics: List<Topic>? = null
    while (reader.hasNext()) {
      // A key not in options gives -1 and its name and value are skipped. A repeated key
      // overwrites the value read earlier.
      when (reader.selectName(options)) {
        0 -> {
          subject = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("subject", "subject", reader)
        }
        1 -> {
          message = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("message", "message", reader)
        }
        2 -> {
          messageTime = offsetDateTimeAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("messageTime", "messageTime", reader)
        }
        // There is no null check here, so an explicit null and an absent key both leave
        // relatedTopics null.
        3 -> {
          relatedTopics = nullableListOfTopicAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are found only here, after the whole object has been read. For example,
    // {"subject":"a","message":"b"} fails on messageTime.
    return Message(
        subject =
            subject ?: throw Util.missingProperty("subject", "subject", reader),
        message =
            message ?: throw Util.missingProperty("message", "message", reader),
        messageTime =
            messageTime ?: throw Util.missingProperty("messageTime", "messageTime", reader),
        relatedTopics = relatedTopics
    )
  }

  override fun toJson(writer: JsonWriter, value_: Message?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subject")
    stringAdapter.toJson(writer, value_.subject)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("messageTime")
    offsetDateTimeAdapter.toJson(writer, value_.messageTime)
    // The name is always written. Whether a null list shows up in the output depends on how the
    // writer handles nulls.
    writer.name("relatedTopics")
    nullableListOfTopicAdapter.toJson(writer, value_.relatedTopics)
    writer.endObject()
  }

  override fun toString(): String {
    return buildString(29) {
      append("GeneratedJsonAdapter(").append("Message").append(')')
    }
  }
}
