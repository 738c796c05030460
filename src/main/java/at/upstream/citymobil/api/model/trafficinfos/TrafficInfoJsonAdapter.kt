/*
 * Reads and writes TrafficInfo as a JSON object with ten recognised keys, of which only id and
 * lines reject JSON null. The nested trafficInfoDetails object and the list of Line values are
 * handed to adapters obtained from the same Moshi instance. fromJson collects values into locals
 * and records present keys in a bit mask. With all keys present it calls the constructor directly;
 * otherwise it calls a cached reflective constructor that takes the mask and uses defaults for the
 * missing ones.
 */
package at.upstream.citymobil.api.model.trafficinfos

import at.upstream.citymobil.api.model.lines.Line

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.Date

class TrafficInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrafficInfo>() {
    /**
     * Position in this list is what selectName returns, and it decides the mask bit: "lines" is
     * index 9 and clears 0x200.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "category", "title", "text", "name", "timeStarted", "timeResumed",
            "timeEnded", "trafficInfoDetails", "lines")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "category")

    /**
     * One nullable Date adapter serves timeStarted, timeResumed and timeEnded; the Moshi instance
     * must be able to supply one, or constructing this adapter throws.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> =
            moshi.adapter(Date::class.java, emptySet(), "timeStarted")

    /**
     * Parsing a TrafficInfo recurses into whatever adapter this Moshi instance returns for
     * TrafficInfoDetail.
     */
    private val nullableTrafficInfoDetailAdapter: JsonAdapter<TrafficInfoDetail?> =
            moshi.adapter(TrafficInfoDetail::class.java, emptySet(),
            "trafficInfoDetails")

    private val listOfLineAdapter: JsonAdapter<List<Line>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Line::class.java), emptySet(),
            "lines")

    /**
     * Filled lazily on the first parse that misses a key and reused afterwards; a concurrent first
     * use only performs the lookup twice.
     */
    @Volatile
    private var constructorRef: Constructor<TrafficInfo>? = null

    override fun fromJson(reader: JsonReader): TrafficInfo {
        // id starts at 0L so the reflective call can unbox it into the primitive long parameter
        // when the key is absent.
        var id: Long? = 0L
        var category: String? = null
        var title: String? = null
        var text: String? = null
        var name: String? = null
        var timeStarted: Date? = null
        var timeResumed: Date? = null
        var timeEnded: Date? = null
        var trafficInfoDetails: TrafficInfoDetail? = null
        var lines: List<Line>? = null
        // Each property read from JSON clears its bit; unread ones fall back to constructor defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched key yields -1 and is skipped with its value; a repeated key overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        // id and lines throw on JSON null, while the string, date and detail
                        // fields accept null and keep it.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    timeStarted = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    timeResumed = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    timeEnded = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    trafficInfoDetails = nullableTrafficInfoDetailAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    lines = listOfLineAdapter.fromJson(reader)
                    // An empty array passes this check; only an explicit null throws, while a
                    // missing key leaves bit 9 set.
                    if (lines == null) {
                        throw Util.unexpectedNull("lines", "lines", reader)
                    }
                    mask = mask and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // Equality with 0xfffffc00 requires all of bits 0 to 9 to be cleared. Example: JSON with
        // every key except "timeResumed" gives mask 0xfffffc40, so bit 6 routes it to the defaults
        // constructor.
        if (mask == 0xfffffc00.toInt()) {
            return TrafficInfo(
            id!!,
            category,
            title,
            text,
            name,
            timeStarted,
            timeResumed,
            timeEnded,
            trafficInfoDetails,
            lines as List<Line>)
        } else {
            // Synthetic defaults constructor: the mask tells which arguments take their default values.
            val constructorRef = this.constructorRef ?:
                    TrafficInfo::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Date::class.java, Date::class.java, Date::class.java,
                    TrafficInfoDetail::class.java, List::class.java, Int::class.javaPrimitiveType,Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Arguments follow the parameter order of the lookup above: ten properties, then the
            // mask, then null for the DEFAULT_CONSTRUCTOR_MARKER slot.
            return constructorRef.newInstance(
            id,
            category,
            title,
            text,
            name,
            timeStarted,
            timeResumed,
            timeEnded,
            trafficInfoDetails,
            lines,
            mask,
            null)
        }

    }

    /**
     * A null TrafficInfo is rejected with an exception rather than serialised; wrap the adapter
     * with nullSafe to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: TrafficInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        // Keys are written in a fixed order matching options; null values go to the writer, which
        // omits or emits them according to its serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("timeStarted")
        nullableDateAdapter.toJson(writer, value_.timeStarted)
        writer.name("timeResumed")
        nullableDateAdapter.toJson(writer, value_.timeResumed)
        writer.name("timeEnded")
        nullableDateAdapter.toJson(writer, value_.timeEnded)
        writer.name("trafficInfoDetails")
        nullableTrafficInfoDetailAdapter.toJson(writer, value_.trafficInfoDetails)
        writer.name("lines")
        listOfLineAdapter.toJson(writer, value_.lines)
        writer.endObject()
    }

    override fun toString(): String {
        // 33 equals 21 characters of prefix plus 11 of class name plus the closing parenthesis.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("TrafficInfo").append(')')
        }
    }
}
