/*
 * Converts Subscription to and from a JSON object with the names id, topic and timeFrames, each
 * handled by a delegate adapter from the supplied Moshi. All three are required: fromJson rejects
 * a JSON null while reading and an absent name after the loop. toJson writes every name in the
 * same fixed order.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubscriptionJsonAdapter(moshi: Moshi) : JsonAdapter<Subscription>() {
    /**
     * The position of each name is the index selectName returns, and the when branches in fromJson
     * match on those indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "topic", "timeFrames")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val topicAdapter: JsonAdapter<Topic> = moshi.adapter(Topic::class.java, emptySet(), "topic")

    /**
     * The TimeFrame adapter that Moshi resolves for this parameterized type converts each element
     * of timeFrames.
     */
    private val mutableListOfTimeFrameAdapter: JsonAdapter<MutableList<TimeFrame>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TimeFrame::class.java), emptySet(),
        "timeFrames")

    override fun fromJson(reader: JsonReader): Subscription {
        var id: String? = null
        var topic: Topic? = null
        var timeFrames: MutableList<TimeFrame>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised names are skipped together with their values, so extra fields
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> topic = topicAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topic", "topic", reader)
                2 -> timeFrames = mutableListOfTimeFrameAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("timeFrames", "timeFrames", reader)
            }
        }
        reader.endObject()
        // An empty timeFrames array is accepted, since only a missing or null value is rejected.
        return Subscription(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            topic = topic ?: throw Util.missingProperty("topic", "topic", reader),
            timeFrames = timeFrames ?: throw Util.missingProperty("timeFrames", "timeFrames",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Subscription?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("topic")
        topicAdapter.toJson(writer, value_.topic)
        writer.name("timeFrames")
        mutableListOfTimeFrameAdapter.toJson(writer, value_.timeFrames)
        writer.endObject()
    }

    /**
     * Capacity 34: 21 for the prefix, 12 for Subscription and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Subscription").append(')')
    }
}
