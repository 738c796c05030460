/*
 * Reads and writes PublicTransportLineType as a JSON object holding a single integer code. For
 * example, {"code": 3} becomes PublicTransportLineType(code = 3) and is written back the same way.
 * Unknown keys are skipped, and an absent code makes fromJson throw Moshi's missing-property
 * exception.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PublicTransportLineTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PublicTransportLineType>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code")

    /**
     * In Kotlin Int::class.java is the primitive int class, so Moshi supplies its int adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "code")

    override fun fromJson(reader: JsonReader): PublicTransportLineType {
        var code: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PublicTransportLineType(
            code = code ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PublicTransportLineType?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.endObject()
    }

    /**
     * Capacity 45: 21 prefix characters, 23 for the name, one parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PublicTransportLineType").append(')')
    }
}
