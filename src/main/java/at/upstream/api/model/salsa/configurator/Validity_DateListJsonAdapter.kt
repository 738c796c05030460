/*
 * Maps Validity.DateList to a JSON object in which dates holds an array of OffsetDateTime values
 * and validityDuration holds a nested duration object. The list adapter is requested with
 * Types.newParameterizedType, so Moshi resolves List<OffsetDateTime> and reads the whole array in
 * one call. fromJson collects both keys, skips unknown ones and checks for absent keys only after
 * the object closes. toJson writes dates before validityDuration.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import org.threeten.bp.OffsetDateTime

class Validity_DateListJsonAdapter(moshi: Moshi) : JsonAdapter<Validity.DateList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dates", "validityDuration")

    /**
     * The parameterized type carries the element type at runtime. A raw List class alone would not
     * tell Moshi to read each element as an OffsetDateTime.
     */
    private val listOfOffsetDateTimeAdapter: JsonAdapter<List<OffsetDateTime>> =
        moshi.adapter<List<OffsetDateTime>>(
            Types.newParameterizedType(List::class.java, OffsetDateTime::class.java),
            emptySet(),
                "dates"
        )

    private val validityDurationAdapter: JsonAdapter<ValidityDuration> =
        moshi.adapter(
            ValidityDuration::class.java, emptySet(),
            "validityDuration"
        )

    override fun fromJson(reader: JsonReader): Validity.DateList {
        var dates: List<OffsetDateTime>? = null
        var validityDuration: ValidityDuration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An empty array gives an empty list and is accepted. Only a JSON null for the
                    // whole field is rejected here.
                    dates = listOfOffsetDateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dates", "dates", reader)
                }
                1 -> {
                    validityDuration = validityDurationAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "validityDuration", "validityDuration",
                            reader
                        )
                }
                -1 -> {
                    // The unmatched name was not consumed by selectName, so it is skipped first
                    // and its value after it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"dates": []}, the list is set but validityDuration is not, so construction stops
        // with a missing-property error.
        return Validity.DateList(
                dates = dates ?: throw Util.missingProperty("dates", "dates", reader),
                validityDuration = validityDuration ?: throw Util.missingProperty(
                    "validityDuration",
                    "validityDuration",
                    reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value: Validity.DateList?) {
        // Writing null is refused. The nullSafe() wrapper is the way to emit JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dates")
        listOfOffsetDateTimeAdapter.toJson(
                writer,
                value.dates
        )
        writer.name("validityDuration")
        validityDurationAdapter.toJson(
                writer,
                value.validityDuration
        )
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter("
                + "Validity.DateList"
                + ")")
    }
}
