/*
 * Reads and writes ApiTicketSubscription as a JSON object with evnoBex, canceled and cancelAt. One
 * boolean adapter serves both flags, and a nullable adapter serves the timestamp. fromJson tracks
 * in a bitmask which keys arrived, so missing keys fall back to the class defaults through the
 * constructor that takes a defaults mask, which is cached after its first lookup. The flags must
 * not be JSON null, while cancelAt may be.
 */
package at.upstream.salsa.api.services.entities.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime
import java.lang.reflect.Constructor

class ApiTicketSubscriptionJsonAdapter(moshi: Moshi) : JsonAdapter<ApiTicketSubscription>() {
    private val options: JsonReader.Options = JsonReader.Options.of("evnoBex",
            "canceled", "cancelAt")

    /**
     * Used for both evnoBex and canceled, even though the name argument refers only to the first
     * of them.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "evnoBex")

    private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
            moshi.adapter(OffsetDateTime::class.java, emptySet(), "cancelAt")

    @Volatile
    private var constructorRef: Constructor<ApiTicketSubscription>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ApiTicketSubscription").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiTicketSubscription {
        // The locals start at the defaults, so the values passed through reflection are never
        // null. The mask, not these values, decides what the constructor keeps.
        var evnoBex: Boolean? = false
        var canceled: Boolean? = false
        var cancelAt: OffsetDateTime? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here fails at once through unexpectedNull rather than falling
                    // back to false; only an absent key gets the default.
                    evnoBex = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("evnoBex", "evnoBex", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    canceled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canceled", "canceled", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    cancelAt = nullableOffsetDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has bits 0 to 2 cleared, so all three keys were present. Example: if only
        // "canceled": true arrives, mask0 is 0xfffffffd, and bits 0 and 2 make evnoBex false and
        // cancelAt null.
        return if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ApiTicketSubscription(
                    evnoBex = evnoBex!!,
                    canceled = canceled!!,
                    cancelAt = cancelAt
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<ApiTicketSubscription> = this.constructorRef ?:
            ApiTicketSubscription::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, OffsetDateTime::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Stores the constructor once it is found, so later calls skip the reflective
                // search.
                this.constructorRef = it
            }
            // Reflection unboxes the Boolean values into the primitive parameters. The mask then
            // decides which of the three values are kept.
            localConstructor.newInstance(
                    evnoBex,
                    canceled,
                    cancelAt,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes all three keys in declaration order; a null value throws instead of producing JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value: ApiTicketSubscription?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("evnoBex")
        booleanAdapter.toJson(writer, value.evnoBex)
        writer.name("canceled")
        booleanAdapter.toJson(writer, value.canceled)
        writer.name("cancelAt")
        nullableOffsetDateTimeAdapter.toJson(writer, value.cancelAt)
        writer.endObject()
    }
}
