/*
 * Converts Topic to and from a JSON object with the keys name, title and type, all required and
 * non-null. Both strings go through one shared String adapter, and type goes through the TopicType
 * adapter that Moshi supplies. Unknown keys are skipped, and a repeated key keeps its last value.
 * toJson writes the three keys in declaration order and rejects a null Topic.
 */
package at.upstream.citymobil.api.model.notifications

import at.upstream.citymobil.api.model.notifications.Topic.TopicType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TopicJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Topic>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "title", "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val topicTypeAdapter: JsonAdapter<TopicType> =
            moshi.adapter(TopicType::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): Topic {
        reader.beginObject()
        var name: String? = null
        var title: String? = null
        var type: TopicType? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                        reader)
                // A null result from the TopicType adapter, such as for a JSON null, throws here,
                // so Topic never holds a null type.
                2 -> type = topicTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are checked in the order name, title, type, so the error names the first
        // missing one.
        return Topic(
                name ?: throw Util.missingProperty("name", "name", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Topic?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("type")
        topicTypeAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    /**
     * Capacity 27 is the label length: 21 plus 5 for "Topic" plus 1.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Topic").append(')') }
}
