/*
 * Converts PaymentOption to and from JSON with Moshi, matching the nine field names by their
 * position in one options list. Reading puts each field into a local and skips unknown keys. It
 * then builds the object through Kotlin's synthetic default-argument constructor, which it finds
 * by reflection once and caches. A bit mask tells that constructor which defaulted parameters were
 * absent from the JSON. Writing emits the same nine names in a fixed order.
 */
package at.upstream.citymobil.api.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class PaymentOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentOption>() {
    /**
     * selectName returns indices in this order, so the when branches in fromJson must stay in step
     * with this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "cardTypeId",
        "tenantUserId", "validFrom", "createdAt", "ticketId", "updatedAt", "version", "url")

    /**
     * One boxed-Long adapter serves all five Long fields, so a JSON null gives a null field.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
        emptySet(), "validFrom")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "url")

    /**
     * Filled on the first fromJson call and reused after that. Volatile makes a stored reference
     * visible to other threads, though two threads can still both do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PaymentOption>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PaymentOption)"

    override fun fromJson(reader: JsonReader): PaymentOption {
        var id: Long? = null
        var cardTypeId: Long? = null
        var tenantUserId: Long? = null
        var validFrom: Date? = null
        var createdAt: Date? = null
        var ticketId: Long? = null
        var updatedAt: Date? = null
        var version: Long? = null
        var url: String? = null
        // With all bits set, every defaulted parameter takes its default. Bit 5 (0x20) stands for
        // ticketId, the sixth parameter and the only one with a default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> cardTypeId = nullableLongAdapter.fromJson(reader)
                2 -> tenantUserId = nullableLongAdapter.fromJson(reader)
                3 -> validFrom = nullableDateAdapter.fromJson(reader)
                4 -> createdAt = nullableDateAdapter.fromJson(reader)
                5 -> {
                    ticketId = nullableLongAdapter.fromJson(reader)
                    // Clears bit 5, so -1 becomes 0xffffffdf and the constructor uses the parsed
                    // ticketId, even a JSON null, instead of the default.
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> updatedAt = nullableDateAdapter.fromJson(reader)
                7 -> version = nullableLongAdapter.fromJson(reader)
                8 -> url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types are the nine fields followed by the Int mask and the marker type
        // that only the synthetic constructor accepts.
        val localConstructor: Constructor<PaymentOption> = this.constructorRef ?:
        PaymentOption::class.java.getDeclaredConstructor(
            Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
            Date::class.java, Date::class.java, Long::class.javaObjectType, Date::class.java,
            Long::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The trailing null fills the marker slot. Keys missing from the JSON leave their fields
        // null here.
        return localConstructor.newInstance(
            id, cardTypeId, tenantUserId, validFrom, createdAt, ticketId, updatedAt, version, url,
            mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentOption?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in constructor order, and each value goes to its adapter as it is,
        // null included.
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("cardTypeId")
        nullableLongAdapter.toJson(writer, value.cardTypeId)
        writer.name("tenantUserId")
        nullableLongAdapter.toJson(writer, value.tenantUserId)
        writer.name("validFrom")
        nullableDateAdapter.toJson(writer, value.validFrom)
        writer.name("createdAt")
        nullableDateAdapter.toJson(writer, value.createdAt)
        writer.name("ticketId")
        nullableLongAdapter.toJson(writer, value.ticketId)
        writer.name("updatedAt")
        nullableDateAdapter.toJson(writer, value.updatedAt)
        writer.name("version")
        nullableLongAdapter.toJson(writer, value.version)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
