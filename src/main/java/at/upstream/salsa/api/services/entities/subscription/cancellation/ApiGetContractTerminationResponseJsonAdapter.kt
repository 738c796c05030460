/*
 * Reads and writes the contract termination response as a JSON object with the keys "charge" and
 * "terminationAt". Reading scans the object once, passes each known value to the Int or
 * OffsetDateTime adapter taken from the Moshi instance, and skips unknown keys. Both fields are
 * required, so an absent key or an explicit null makes reading throw, and writing emits both keys
 * in the same order.
 */
package at.upstream.salsa.api.services.entities.subscription.cancellation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class ApiGetContractTerminationResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiGetContractTerminationResponse>() {
    /**
     * The index order here is what the when branches in fromJson match on: 0 is charge and 1 is
     * terminationAt.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("charge", "terminationAt")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "charge")

    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(), "terminationAt")

    override fun toString(): String =
        "GeneratedJsonAdapter(ApiGetContractTerminationResponse)"

    override fun fromJson(reader: JsonReader): ApiGetContractTerminationResponse {
        reader.beginObject()
        // A null local means the key has not been read yet; if a key repeats, the later value
        // wins.
        var charge: Int? = null
        var terminationAt: OffsetDateTime? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws unexpectedNull here, which is distinct from the
                // missingProperty thrown after the loop for an absent key.
                0 -> charge = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("charge", "charge", reader)
                1 -> terminationAt = offsetDateTimeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("terminationAt", "terminationAt", reader)
                -1 -> {
                    // selectName returned -1 for an unlisted name, so the name and its whole value
                    // are skipped and extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiGetContractTerminationResponse(
            charge = charge ?: throw Util.missingProperty("charge", "charge", reader),
            terminationAt = terminationAt ?: throw Util.missingProperty(
                "terminationAt",
                "terminationAt",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiGetContractTerminationResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("charge")
        intAdapter.toJson(writer, value_.charge)
        writer.name("terminationAt")
        offsetDateTimeAdapter.toJson(writer, value_.terminationAt)
        writer.endObject()
    }
}
