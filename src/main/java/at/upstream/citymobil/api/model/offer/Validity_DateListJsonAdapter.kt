/*
 * Converts Validity.DateList to and from a JSON object holding a dates array of OffsetDateTime
 * values and a nested validityDuration. The list adapter is resolved for the parameterized type
 * List<OffsetDateTime>, so each array element goes through the date-time adapter the Moshi
 * instance provides. fromJson collects both fields in any key order, skips unknown keys, and fails
 * if either field is missing or null. toJson writes dates, then validityDuration.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class Validity_DateListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Validity.DateList>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("dates", "validityDuration")

    /**
     * An empty array is accepted and gives an empty list. Only a JSON null for the whole field is
     * rejected below.
     */
    private val listOfOffsetDateTimeAdapter: JsonAdapter<List<OffsetDateTime>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            OffsetDateTime::class.java), emptySet(), "dates")

    private val validityDurationAdapter: JsonAdapter<ValidityDuration> =
        moshi.adapter(ValidityDuration::class.java, emptySet(), "validityDuration")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Validity.DateList"})"
    }

    override fun fromJson(reader: JsonReader): Validity.DateList {
        var dates: List<OffsetDateTime>? = null
        var validityDuration: ValidityDuration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName maps dates to 0 and validityDuration to 1, following the order of the
            // options. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    dates = listOfOffsetDateTimeAdapter.fromJson(reader)
                    if (dates == null) {
                        throw Util.unexpectedNull("dates", "dates", reader)
                    }
                }
                1 -> {
                    // Reads the full nested duration object. A missing amount or unit inside it
                    // throws from here.
                    validityDuration = validityDurationAdapter.fromJson(reader)
                    if (validityDuration == null) {
                        throw Util.unexpectedNull("validityDuration", "validityDuration", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched name was consumed just above. This call drops its value,
                    // including any nested structure.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both locals are checked only after the closing brace. For example, {"dates":[]} reaches
        // this point and then throws for the missing validityDuration.
        return Validity.DateList(
                dates = dates ?: throw Util.missingProperty("dates", "dates", reader),
                validityDuration = validityDuration ?: throw Util.missingProperty("validityDuration", "validityDuration", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: Validity.DateList?) {
        // Null cannot be written directly. Wrap this adapter with nullSafe() to emit JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dates")
        listOfOffsetDateTimeAdapter.toJson(writer, value_.dates)
        writer.name("validityDuration")
        validityDurationAdapter.toJson(writer, value_.validityDuration)
        writer.endObject()
    }
}
