/*
 * Reads and writes TimeFrame objects with the keys id, time, activeDays and active, using one
 * Moshi adapter per property type. fromJson records in a bit mask which defaulted properties
 * appeared. When both id and time appeared, it calls the primary constructor. Otherwise it calls
 * Kotlin's default-arguments constructor, found by reflection and cached. toJson always writes all
 * four keys, with null for an unset id or time.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimeFrameJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TimeFrame>() {
    /**
     * Volatile so that a constructor cached by one thread is seen by others. It stays null until
     * the first object that lacks id or time.
     */
    @Volatile
    private var constructorRef: Constructor<TimeFrame>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("id", "time", "activeDays",
            "active")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableTimeAdapter: JsonAdapter<Time?> =
            moshi.adapter(Time::class.java, emptySet(), "time")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "activeDays")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "active")

    @Suppress("ComplexMethod")
    override fun fromJson(reader: JsonReader): TimeFrame {
        reader.beginObject()
        // Bits stay set for properties absent from the JSON, so their defaults apply
        var mask0 = -1
        var id: String? = null
        var time: Time? = null
        var activeDays: Int? = null
        var active: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // A JSON null still clears bit 0, so an explicit null is passed through as
                    // given rather than treated as absent.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    time = nullableTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                // activeDays and active have no defaults, so they are not tracked in the mask. A
                // JSON null throws here, and an absent key throws after the loop.
                2 -> activeDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activeDays",
                        "activeDays", reader)
                3 -> active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active",
                        "active", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 and 1 gives -1 and ~1 and ~2 = -4, meaning both id and time were
        // supplied. If only id appeared, mask0 is -2 and the path below fills in time's default.
        if (mask0 == -4) {
            return TimeFrame(
                    id,
                    time,
                    activeDays ?: throw Util.missingProperty("activeDays", "activeDays", reader),
                    active ?: throw Util.missingProperty("active", "active", reader)
            )
        }
        // Besides the four property types, the lookup names an Int for the mask and the marker
        // type, matching the extra parameters Kotlin adds for default arguments.
        val localConstructor: Constructor<TimeFrame> = this.constructorRef
                ?: TimeFrame::class.java.getDeclaredConstructor(String::class.java, Time::class.java,
                        Int::class.java, Boolean::class.java, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, and mask0 tells the constructor which
        // arguments to replace by their defaults.
        return localConstructor.newInstance(
                id,
                time,
                activeDays ?: throw Util.missingProperty("activeDays", "activeDays", reader),
                active ?: throw Util.missingProperty("active", "active", reader),
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: TimeFrame?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("time")
        nullableTimeAdapter.toJson(writer, value.time)
        writer.name("activeDays")
        intAdapter.toJson(writer, value.activeDays)
        writer.name("active")
        booleanAdapter.toJson(writer, value.active)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("TimeFrame").append(')') }
}
