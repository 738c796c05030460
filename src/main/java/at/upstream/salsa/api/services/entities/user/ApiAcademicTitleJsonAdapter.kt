/*
 * Converts ApiAcademicTitle to and from a JSON object whose id and title are both non-null
 * strings, using one shared string adapter. fromJson collects the two values and skips unknown
 * keys. It fails if either value is JSON null or missing, so no defaults mask or reflective
 * constructor is needed.
 */
package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiAcademicTitleJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAcademicTitle>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ApiAcademicTitle").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiAcademicTitle {
        // Null here means the key has not been seen yet. The checks after endObject turn a
        // remaining null into a missingProperty error.
        var id: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the key appears twice, the later value overwrites the earlier one.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiAcademicTitle(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader)
        )
    }

    /**
     * Both properties are non-null, so the output always contains both keys.
     */
    override fun toJson(writer: JsonWriter, value: ApiAcademicTitle?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
