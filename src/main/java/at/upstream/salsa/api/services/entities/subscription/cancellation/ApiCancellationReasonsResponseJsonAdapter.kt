/*
 * Reads and writes ApiCancellationReasonsResponse, whose only property, reasons, has an empty-list
 * default. The reasons list is read through a List adapter built from Moshi, and a bit mask
 * records whether the key was present. A present key leads to the primary constructor; an absent
 * key leads to the reflectively cached default-argument constructor.
 */
package at.upstream.salsa.api.services.entities.subscription.cancellation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ApiCancellationReasonsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiCancellationReasonsResponse>() {

    private val options = JsonReader.Options.of("reasons")

    /**
     * Each list element goes through whatever adapter Moshi supplies for ApiCancellationReason.
     */
    private val reasonsAdapter = moshi.adapter<List<ApiCancellationReason>>(
        Types.newParameterizedType(List::class.java, ApiCancellationReason::class.java), emptySet(),
        "reasons"
    )

    @Volatile
    private var constructorRef: Constructor<ApiCancellationReasonsResponse>? = null

    override fun fromJson(reader: JsonReader): ApiCancellationReasonsResponse {
        var reasons: List<ApiCancellationReason>? = null

        // -1 sets every bit; bit 0 is cleared only when "reasons" is read, and an explicit null
        // throws before that can happen.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    reasons = reasonsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reasons", "reasons", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"reasons":[]} gives mask0 0xfffffffe and an empty list through the primary
        // constructor; {} keeps mask0 at -1 and falls to the reflective path.
        return if (mask0 == 0xfffffffe.toInt()) {
            ApiCancellationReasonsResponse(
                reasons = reasons!!
            )
        } else {
            // The lookup runs only until constructorRef holds a value, after which the cached
            // constructor is reused.
            val localConstructor = this.constructorRef ?: ApiCancellationReasonsResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }

            localConstructor.newInstance(
                reasons,
                mask0, null
            )
        }
    }

    /**
     * Always writes the "reasons" key, so an empty list is written as [] rather than omitted.
     */
    override fun toJson(writer: JsonWriter, value: ApiCancellationReasonsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reasons")
        reasonsAdapter.toJson(writer, value.reasons)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("ApiCancellationReasonsResponse").append(')')
    }
}
