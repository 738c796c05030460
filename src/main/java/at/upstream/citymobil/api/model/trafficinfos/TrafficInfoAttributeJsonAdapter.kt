/*
 * Reads and writes TrafficInfoAttribute as a JSON object with the keys reason, location, station,
 * status and towards, all through one shared nullable String adapter. fromJson tracks which keys
 * appeared in a bit mask, one bit per field. It then picks between the plain constructor and a
 * default-argument constructor found by reflection and cached in constructorRef. toJson names all
 * five keys in a fixed order.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrafficInfoAttributeJsonAdapter(moshi: Moshi) : JsonAdapter<TrafficInfoAttribute>() {

    /**
     * The order of these names fixes the branch numbers and mask bits used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reason", "location", "station", "status", "towards")

    @Volatile
    private var constructorRef: Constructor<TrafficInfoAttribute>? = null
    /**
     * One adapter serves all five fields; "reason" is only the field name Moshi uses in its error
     * messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "reason")

    override fun fromJson(reader: JsonReader): TrafficInfoAttribute? {
        var reason: String? = null
        var location: String? = null
        var station: String? = null
        var status: String? = null
        var towards: String? = null
        // All bits start set, and each key read clears its own bit, so a bit still set marks a
        // field that takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is accepted here and still clears the bit, so the field ends up
                    // null either way.
                    reason = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    location = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    station = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    status = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    towards = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
            }
        }
        reader.endObject()
        // -32 means all five low bits were cleared. With only reason and status present the mask
        // is -10, which leaves bits 2, 4 and 16 set, so location, station and towards take their
        // defaults.
        if (mask0 == -32) {
            return TrafficInfoAttribute(
                    reason = reason,
                    location = location,
                    station = station,
                    status = status,
                    towards = towards
            )
        } else {
            // The reflective lookup runs only while the cache is empty. The last two arguments are
            // the mask and the marker slot, which is passed as null.
            val localConstructor: Constructor<TrafficInfoAttribute> = this.constructorRef
                    ?: TrafficInfoAttribute::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            val localInstance = localConstructor.newInstance(reason, location, station, status, towards, mask0, null)
            return localInstance
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrafficInfoAttribute?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reason")
        // A null value goes through the writer, which drops the name unless the writer serializes
        // nulls.
        this.nullableStringAdapter.toJson(writer, value_.reason)
        writer.name("location")
        this.nullableStringAdapter.toJson(writer, value_.location)
        writer.name("station")
        this.nullableStringAdapter.toJson(writer, value_.station)
        writer.name("status")
        this.nullableStringAdapter.toJson(writer, value_.status)
        writer.name("towards")
        this.nullableStringAdapter.toJson(writer, value_.towards)
        writer.endObject()
    }

    public override fun toString(): String = buildString(capacity = 42) {
        append("GeneratedJsonAdapter(").append("TrafficInfoAttribute").append(')')
    }
}
