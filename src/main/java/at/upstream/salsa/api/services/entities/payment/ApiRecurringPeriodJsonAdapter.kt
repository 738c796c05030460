/*
 * Converts ApiRecurringPeriod to and from a JSON object with one required integer key, period;
 * fromJson ignores any other key and toJson writes only period.
 */
package at.upstream.salsa.api.services.entities.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiRecurringPeriodJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiRecurringPeriod>() {
    private val options: JsonReader.Options = JsonReader.Options.of("period")

    /**
     * The adapter is for the primitive int, while the local variable in fromJson is Int? so that
     * an absent key can be detected.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "period")
    override fun fromJson(reader: JsonReader): ApiRecurringPeriod {
        var period: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    period = intAdapter.fromJson(reader)
                    // A JSON null for period fails here; an absent key instead fails after the
                    // loop with the missing-property error.
                    if (period == null) {
                        throw Util.unexpectedNull("period", "period", reader)
                    }
                }
            }
        }
        reader.endObject()
        if (period == null) {
            throw Util.missingProperty("period", "period", reader)
        }
        return ApiRecurringPeriod(period)
    }

    override fun toJson(writer: JsonWriter, value: ApiRecurringPeriod?) {
        // Writing a null instance throws instead of emitting JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("period")
        intAdapter.toJson(writer, value.period)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiRecurringPeriod)"
}
