/*
 * Converts TrafficInfoDetail objects to and from JSON objects with ten known keys, handing each
 * value to a per-type adapter fetched once from the Moshi instance at construction. fromJson walks
 * the object's keys, stores each value in a local and records which keys appeared in an integer
 * bit mask. toJson writes all ten keys in a fixed order. When every key was present the public
 * constructor is called directly; otherwise a constructor found by reflection receives the mask,
 * so absent properties take their declared defaults.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.Date

class TrafficInfoDetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrafficInfoDetail>() {
    /**
     * Key order matters: selectName returns the index into this list, and both the when branches
     * below and each property's mask bit (index n clears bit 1 shl n) depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("trafficInfoCategoryId",
            "priority", "owner", "description", "relatedLines", "relatedStops",
            "relatedLocations", "timeStarted", "timeEnded", "attributes")

    /**
     * The field names passed here and below only label error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
            emptySet(), "trafficInfoCategoryId")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "owner")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "relatedLines")

    /**
     * One adapter serves both relatedStops and relatedLocations, though its label names only
     * relatedStops.
     */
    private val listOfLongAdapter: JsonAdapter<List<Long>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(),
            "relatedStops")

    /**
     * The Moshi instance passed in must be able to supply a Date adapter, or this lookup throws
     * and the adapter cannot be constructed.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> =
            moshi.adapter(Date::class.java, emptySet(), "timeStarted")

    private val nullableTrafficInfoAttributeAdapter: JsonAdapter<TrafficInfoAttribute?> =
            moshi.adapter(TrafficInfoAttribute::class.java, emptySet(), "attributes")

    /**
     * Caches the reflective constructor lookup, filled on first use of the defaults path; Volatile
     * publishes it across threads, and two threads racing only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TrafficInfoDetail>? = null

    override fun fromJson(reader: JsonReader): TrafficInfoDetail {
        // The Long locals start at 0L rather than null because the defaults path passes them by
        // reflection to primitive long parameters, where a null would fail even though the value
        // is then ignored.
        var trafficInfoCategoryId: Long? = 0L
        var priority: Long? = 0L
        var owner: String? = null
        var description: String? = null
        var relatedLines: List<String>? = null
        var relatedStops: List<Long>? = null
        var relatedLocations: List<Long>? = null
        var timeStarted: Date? = null
        var timeEnded: Date? = null
        var attributes: TrafficInfoAttribute? = null
        // Each property read from JSON clears its bit; unread ones fall back to constructor defaults.
        var mask = -1
        // A key that appears twice is read twice and the later value wins; its mask bit is cleared
        // either way.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped together with their whole value, nested
                    // objects included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    trafficInfoCategoryId = longAdapter.fromJson(reader)
                    if (trafficInfoCategoryId == null) {
                        // A JSON null for a non-null property aborts parsing with an exception
                        // naming the property and the reader's current path.
                        throw Util.unexpectedNull("trafficInfoCategoryId",
                                "trafficInfoCategoryId", reader)
                    }
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    priority = longAdapter.fromJson(reader)
                    if (priority == null) {
                        throw Util.unexpectedNull("priority", "priority", reader)
                    }
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    owner = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    relatedLines = listOfStringAdapter.fromJson(reader)
                    if (relatedLines == null) {
                        throw Util.unexpectedNull("relatedLines", "relatedLines", reader)
                    }
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    relatedStops = listOfLongAdapter.fromJson(reader)
                    if (relatedStops == null) {
                        throw Util.unexpectedNull("relatedStops", "relatedStops", reader)
                    }
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    relatedLocations = listOfLongAdapter.fromJson(reader)
                    if (relatedLocations == null) {
                        throw Util.unexpectedNull("relatedLocations",
                                "relatedLocations", reader)
                    }
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    timeStarted = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    timeEnded = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    attributes = nullableTrafficInfoAttributeAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 is -1 with its low ten bits cleared, so equality holds only when all ten keys
        // were read. Example: JSON lacking only "priority" leaves bit 1 set, the mask is
        // 0xfffffc02, and the defaults path runs.
        if (mask == 0xfffffc00.toInt()) {
            return TrafficInfoDetail(
            trafficInfoCategoryId!!,
            priority!!,
            owner,
            description,
            relatedLines as List<String>,
            relatedStops as List<Long>,
            relatedLocations as List<Long>,
            timeStarted,
            timeEnded,
            attributes)
        } else {
            // Synthetic defaults constructor: the mask tells which arguments take their default values.
            val constructorRef = this.constructorRef ?:
                    TrafficInfoDetail::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, String::class.java, String::class.java,
                    List::class.java, List::class.java, List::class.java, Date::class.java,
                    Date::class.java, TrafficInfoAttribute::class.java, Int::class.javaPrimitiveType,Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Arguments follow the lookup's parameter order, and the trailing null fills the
            // DEFAULT_CONSTRUCTOR_MARKER slot. With mask 0xfffffc02, priority's 0L placeholder is
            // passed but bit 1 marks it to take its default.
            return constructorRef.newInstance(
            trafficInfoCategoryId,
            priority,
            owner,
            description,
            relatedLines,
            relatedStops,
            relatedLocations,
            timeStarted,
            timeEnded,
            attributes,
            mask,
            null)
        }

    }

    /**
     * A null input throws instead of writing JSON null; callers that may hold null need the
     * nullSafe wrapper the message names.
     */
    override fun toJson(writer: JsonWriter, value_: TrafficInfoDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        // Every key is written in option order even when its value is null; whether a null entry
        // appears in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("trafficInfoCategoryId")
        longAdapter.toJson(writer, value_.trafficInfoCategoryId)
        writer.name("priority")
        longAdapter.toJson(writer, value_.priority)
        writer.name("owner")
        nullableStringAdapter.toJson(writer, value_.owner)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("relatedLines")
        listOfStringAdapter.toJson(writer, value_.relatedLines)
        writer.name("relatedStops")
        listOfLongAdapter.toJson(writer, value_.relatedStops)
        writer.name("relatedLocations")
        listOfLongAdapter.toJson(writer, value_.relatedLocations)
        writer.name("timeStarted")
        nullableDateAdapter.toJson(writer, value_.timeStarted)
        writer.name("timeEnded")
        nullableDateAdapter.toJson(writer, value_.timeEnded)
        writer.name("attributes")
        nullableTrafficInfoAttributeAdapter.toJson(writer, value_.attributes)
        writer.endObject()
    }

    override fun toString(): String {
        // 39 is the exact result length: 21 characters of prefix, 17 of class name and one closing
        // parenthesis.
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("TrafficInfoDetail").append(')')
        }
    }
}
