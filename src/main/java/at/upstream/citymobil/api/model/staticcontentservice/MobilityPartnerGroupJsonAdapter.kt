/*
 * Converts MobilityPartnerGroup to and from JSON objects with Moshi. fromJson collects the three
 * required fields into nullable locals and fails at once if any key carries an explicit null.
 * After the object ends, it fails again if a key never appeared. toJson writes the fields in
 * declaration order.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MobilityPartnerGroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MobilityPartnerGroup>() {
    /**
     * The order of these names fixes the indices 0 to 2 used in fromJson's when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "title",
            "groupPriority",
            "partnerPriority"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "groupPriority")

    override fun fromJson(reader: JsonReader): MobilityPartnerGroup {
        var title: String? = null
        var groupPriority: Int? = null
        var partnerPriority: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> groupPriority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupPriority",
                        "groupPriority", reader)

                2 -> partnerPriority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partnerPriority",
                        "partnerPriority", reader)

                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields in the JSON do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No default-arguments constructor is needed because every property is required; if a key
        // is repeated, its last value wins.
        return MobilityPartnerGroup(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                groupPriority = groupPriority ?: throw Util.missingProperty("groupPriority",
                        "groupPriority", reader),
                partnerPriority = partnerPriority ?: throw Util.missingProperty("partnerPriority",
                        "partnerPriority", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MobilityPartnerGroup?) {
        // A null input is rejected rather than written as JSON null; Moshi's nullSafe wrapper must
        // handle nulls before this adapter sees them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("groupPriority")
        intAdapter.toJson(writer, value_.groupPriority)
        writer.name("partnerPriority")
        intAdapter.toJson(writer, value_.partnerPriority)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("MobilityPartnerGroup").append(')')
    }
}
