/*
 * Converts ApiRalvaRaRequest to and from a JSON object with the keys ticketNumber, birthdate and
 * zip, using one Moshi-provided adapter per value. Reading accepts the keys in any order, skips
 * unknown ones and requires ticketNumber. It tracks which optional keys appeared in a bitmask, and
 * that mask decides between the plain constructor and a cached default-arguments constructor.
 * Writing always emits all three keys in a fixed order.
 */
package at.upstream.salsa.api.services.entities.dalrebex

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.LocalDate

class ApiRalvaRaRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ApiRalvaRaRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ticketNumber", "birthdate", "zip")

    private val ticketNumberAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "ticketNumber")

    private val birthdateAdapter: JsonAdapter<LocalDate?> =
        moshi.adapter(LocalDate::class.java, emptySet(), "birthdate")

    private val zipAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "zip")

    /**
     * Set on the first read that lacks birthdate or zip, then reused; it is volatile so other
     * threads see the stored value.
     */
    @Volatile
    private var constructorCache: Constructor<ApiRalvaRaRequest>? = null

    override fun fromJson(reader: JsonReader): ApiRalvaRaRequest {
        reader.beginObject()
        var ticketNumber: String? = null
        var birthdate: LocalDate? = null
        var zip: String? = null
        // -1 sets all bits. Bit 1 stands for birthdate and bit 2 for zip, and a set bit means the
        // default is used.
        var mask: Int = -1
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for ticketNumber fails at once, unlike the two optional keys.
                0 -> {
                    // ticketNumber
                    ticketNumber = ticketNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "ticketNumber", "ticketNumber", reader)
                }
                1 -> {
                    // birthdate
                    birthdate = birthdateAdapter.fromJson(reader)
                    // Clear the default-value flag of parameter 1 (birthdate)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // zip
                    zip = zipAdapter.fromJson(reader)
                    // Clear the default-value flag of parameter 2 (zip)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 means bits 1 and 2 were both cleared. Example: if only birthdate is present
        // the mask is 0xfffffffd, which fails this test, so the reflective path runs and zip takes
        // its default of null.
        if (mask == 0xfffffff9.toInt()) {
            return ApiRalvaRaRequest(
                ticketNumber ?: throw Util.missingProperty("ticketNumber", "ticketNumber", reader),
                birthdate,
                zip)
        } else {
            // Copying the field into a local makes the null check and the call use the same
            // reference.
            val localConstructor: Constructor<ApiRalvaRaRequest>? =
                constructorCache
            val constructor = localConstructor ?: ApiRalvaRaRequest::class.java.getDeclaredConstructor(
                String::class.java,
                org.threeten.bp.LocalDate::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorCache = it }

            // The trailing null fills the marker parameter of the synthetic signature.
            return constructor.newInstance(
                ticketNumber ?: throw Util.missingProperty("ticketNumber", "ticketNumber", reader),
                birthdate,
                zip,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiRalvaRaRequest?) {
        // Null is refused rather than written as JSON null; the message names nullSafe() as the
        // way to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticketNumber")
        ticketNumberAdapter.toJson(writer, value_.ticketNumber)
        writer.name("birthdate")
        birthdateAdapter.toJson(writer, value_.birthdate)
        writer.name("zip")
        zipAdapter.toJson(writer, value_.zip)
        writer.endObject()
    }

    override fun toString(): String {
        // 49 is only an initial capacity hint; the appended text decides the result.
        return buildString(49) {
            append("GeneratedJsonAdapter(").append("ApiRalvaRaRequest")
                .append(')')
        }
    }
}
