/*
 * Converts the JSON body {"validFrom": ...} to and from ApiCheckIfOrderAllowedRequest with Moshi.
 * fromJson reads the object's keys, keeps the last validFrom it meets and skips every other key.
 * toJson writes that single key back. In both directions the timestamp goes through the
 * OffsetDateTime adapter that the Moshi instance supplies, so that adapter decides its text
 * format.
 */
package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import org.threeten.bp.OffsetDateTime

class ApiCheckIfOrderAllowedRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiCheckIfOrderAllowedRequest>() {
    /**
     * selectName returns the position of a matched key in this list, so index 0 must stay paired
     * with the 0 branch in fromJson. An unmatched key gives -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "validFrom",
        )

    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
        moshi.adapter(
            OffsetDateTime::class.java,
            emptySet(),
            "validFrom",
        )

    override fun fromJson(reader: JsonReader): ApiCheckIfOrderAllowedRequest {
        reader.beginObject()
        var validFrom: OffsetDateTime? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here throws unexpectedNull at once. That error differs from the
                // missingProperty error thrown after the loop when the key never appears.
                0 ->
                    validFrom =
                        offsetDateTimeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "validFrom",
                                "validFrom",
                                reader,
                            )
            }
        }
        reader.endObject()
        return ApiCheckIfOrderAllowedRequest(
            validFrom ?: throw Util.missingProperty(
                "validFrom",
                "validFrom",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ApiCheckIfOrderAllowedRequest?,
    ) {
        // A null request cannot be written. Callers who need nullable output go through
        // nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("validFrom")
        offsetDateTimeAdapter.toJson(
            writer,
            value.validFrom,
        )
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiCheckIfOrderAllowedRequest)"
}
