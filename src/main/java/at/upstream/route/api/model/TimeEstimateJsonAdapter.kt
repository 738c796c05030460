/*
 * Converts TimeEstimate to and from a JSON object that holds one integer field, inSeconds.
 * fromJson walks the object's names, reads inSeconds through an Int adapter, skips anything else
 * and then builds the value. toJson writes that same single field back.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TimeEstimateJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TimeEstimate>() {
    /**
     * Indices returned by selectName follow this order, so inSeconds becomes case 0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("inSeconds")

    /**
     * Looked up once when the adapter is built and reused for every read and write.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "inSeconds",
        )

    override fun toString(): String = "GeneratedJsonAdapter(TimeEstimate)"

    override fun fromJson(reader: JsonReader): TimeEstimate {
        var inSeconds: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for inSeconds and -1 for any name not in options; a repeated
            // inSeconds key just overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    inSeconds =
                        intAdapter.fromJson(reader)
                            ?: throw
                            Util.unexpectedNull(
                                "inSeconds",
                                "inSeconds",
                                reader,
                            )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent inSeconds key leaves the local null, which becomes a missing-property
        // exception rather than a default value.
        return TimeEstimate(
            inSeconds ?: throw Util.missingProperty(
                "inSeconds",
                "inSeconds",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TimeEstimate?,
    ) {
        // Nulls are refused here; callers that need them must use the nullSafe wrapper named in
        // the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inSeconds")
        intAdapter.toJson(writer, value_.inSeconds)
        writer.endObject()
    }
}
