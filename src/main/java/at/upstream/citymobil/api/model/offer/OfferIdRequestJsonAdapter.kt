/*
 * Converts OfferIdRequest to and from JSON objects with Moshi. fromJson reads each known key
 * through a per-type delegate adapter and tracks in a bitmask which defaulted properties were
 * present. It then builds the object through Kotlin's synthetic default-arguments constructor,
 * which is found by reflection once and cached in constructorRef. toJson writes all six keys in
 * declaration order.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime
import java.lang.reflect.Constructor

class OfferIdRequestJsonAdapter(moshi: Moshi) : JsonAdapter<OfferIdRequest>() {

    /**
     * The order of these names fixes the indices that selectName returns, so it must match the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "providerId",
        "externalBookingReference",
        "persons",
        "start",
        "startLocationId",
        "endLocationId"
    )

    /**
     * The string delegate is shared by providerId and externalBookingReference, and the Int
     * delegate by persons and both location ids.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "providerId"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "persons"
    )

    private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> = moshi.adapter(
        OffsetDateTime::class.java,
        emptySet(),
        "start"
    )

    /**
     * Concurrent first calls may each look up the constructor; whichever value is stored last is
     * kept, and later calls reuse it.
     */
    @Volatile
    private var constructorRef: Constructor<OfferIdRequest>? = null

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(")
            append("OfferIdRequest")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): OfferIdRequest {
        var providerId: String? = null
        var externalBookingReference: String? = null
        var persons: Int? = null
        var start: OffsetDateTime? = null
        var startLocationId: Int? = null
        var endLocationId: Int? = null
        // All bits start set, which tells the synthetic constructor to use the default for every
        // parameter that has one; a bit is cleared only when its key appears in the JSON.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null for a known key is kept as null, just as a missing key is.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed with their values and dropped, so extra server
                    // fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    providerId = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    externalBookingReference = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    persons = nullableIntAdapter.fromJson(reader)
                }

                3 -> {
                    start = nullableOffsetDateTimeAdapter.fromJson(reader)
                }

                4 -> {
                    startLocationId = nullableIntAdapter.fromJson(reader)
                    // Clears bit 4, the position of startLocationId. For example, with only this
                    // key present the mask becomes -17, so bit 5 stays set and endLocationId gets
                    // its default of null.
                    mask = mask and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    endLocationId = nullableIntAdapter.fromJson(reader)
                    // Clears bit 5 for endLocationId; the first four parameters have no defaults,
                    // so bits 0 to 3 are never read.
                    mask = mask and 0xFFFFFFDF.toInt()
                }
            }
        }
        reader.endObject()

        var localConstructor: Constructor<OfferIdRequest>? = constructorRef
        if (localConstructor == null) {
            // The six property types are followed by the int mask and the marker type, which
            // together identify the synthetic default-arguments constructor rather than the
            // primary one.
            localConstructor = OfferIdRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                OffsetDateTime::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }

        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            providerId,
            externalBookingReference,
            persons,
            start,
            startLocationId,
            endLocationId,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: OfferIdRequest?) {
        // A null value is rejected here, not written as JSON null; only a nullSafe() wrapper
        // allows it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        // Every key is written even when its value is null.
        writer.name("providerId")
        nullableStringAdapter.toJson(writer, value.providerId)

        writer.name("externalBookingReference")
        nullableStringAdapter.toJson(writer, value.externalBookingReference)

        writer.name("persons")
        nullableIntAdapter.toJson(writer, value.persons)

        writer.name("start")
        nullableOffsetDateTimeAdapter.toJson(writer, value.start)

        writer.name("startLocationId")
        nullableIntAdapter.toJson(writer, value.startLocationId)

        writer.name("endLocationId")
        nullableIntAdapter.toJson(writer, value.endLocationId)

        writer.endObject()
    }
}
