/*
 * Converts the JSON object of a subscription cancellation result to and from
 * ApiCancelEvnoBexSubscriptionResponse using Moshi. fromJson matches each key against options and
 * passes its value to a typed adapter taken from the Moshi instance at construction. It builds the
 * object only after the whole JSON object has been read. toJson writes the three keys back in a
 * fixed order. "charge" and "simulated" are required and non-null, while "validTo" may be null or
 * absent.
 */
package at.upstream.salsa.api.services.entities.subscription.cancellation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class ApiCancelEvnoBexSubscriptionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCancelEvnoBexSubscriptionResponse>() {
    /**
     * The order of the keys fixes the indices that selectName returns: 0 is charge, 1 is
     * simulated, 2 is validTo.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("charge", "simulated",
        "validTo")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "charge")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "simulated")

    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(), "validTo")

    override fun fromJson(reader: JsonReader): ApiCancelEvnoBexSubscriptionResponse {
        var charge: Int? = null
        var simulated: Boolean? = null
        var validTo: OffsetDateTime? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> charge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("charge",
                    "charge", reader)
                1 -> simulated = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("simulated", "simulated", reader)
                // There is no null check here, so both an explicit JSON null and a missing key
                // leave validTo as null.
                2 -> validTo = offsetDateTimeAdapter.fromJson(reader)
                -1 -> {
                    // Calling skipName before skipValue consumes the unknown key and its whole
                    // value, even a nested object, which keeps the loop aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys are checked only after endObject. A missing "charge" therefore fails here
        // with missingProperty, while a "charge" that is present but null has already failed with
        // unexpectedNull.
        return ApiCancelEvnoBexSubscriptionResponse(
            charge = charge ?: throw Util.missingProperty("charge", "charge", reader),
            simulated = simulated ?: throw Util.missingProperty("simulated", "simulated", reader),
            validTo = validTo
        )
    }


    override fun toJson(writer: JsonWriter, value: ApiCancelEvnoBexSubscriptionResponse?) {
        // Callers must pass a non-null value; writing a nullable value needs the nullSafe wrapper
        // around this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("charge")
        intAdapter.toJson(writer, value.charge)

        writer.name("simulated")
        booleanAdapter.toJson(writer, value.simulated)

        writer.name("validTo")
        offsetDateTimeAdapter.toJson(writer, value.validTo)

        writer.endObject()
    }


    /**
     * The initial capacity is sized to hold the fixed text that follows.
     */
    override fun toString(): String = buildString(63) {
        append("GeneratedJsonAdapter(").append("ApiCancelEvnoBexSubscriptionResponse")
            .append(')')
    }
}
