/*
 * Reads and writes Trip objects as one flat JSON object with thirteen named properties, using
 * Moshi. fromJson walks the object once and matches each name to its index in options. It decodes
 * the value with a delegate adapter for that type and records in a bit mask which properties
 * appeared. It then builds the Trip through Kotlin's defaults constructor, found by reflection
 * once and cached in constructorRef. toJson writes the same thirteen names in options order with
 * the same delegates.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumProductInfoTypeName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

class TripJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Trip>() {

    /**
     * Each name's index here is both its branch number in fromJson's when and the mask bit it
     * clears, so reordering the names means changing both places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "startDate",
        "endDate",
        "duration",
        "distance",
        "co2",
        "polyline",
        "segments",
        "operators",
        "changes",
        "price",
        "type",
        "priceInfoType",
    )

    /**
     * One nullable String adapter serves id, polyline and type; the last argument names the first
     * field that uses it, for Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(), "startDate")

    /**
     * A primitive long adapter is shared by duration and distance. With the double and int
     * adapters below, a JSON null for these properties ends parsing with an exception instead of
     * storing a value.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "duration")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "co2")

    /**
     * The List<Segment> type is parameterized, so each element is decoded by whatever adapter the
     * Moshi instance has for Segment.
     */
    private val listOfSegmentAdapter: JsonAdapter<List<Segment>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                Segment::class.java,
            ),
            emptySet(),
            "segments",
        )

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                String::class.java,
            ),
            emptySet(),
            "operators",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "changes")

    /**
     * An explicit JSON null stores null and clears bit 12, while an absent key leaves the bit set
     * so Trip's declared default applies.
     */
    private val nullableEnumProductInfoTypeNameAdapter: JsonAdapter<EnumProductInfoTypeName?> =
        moshi.adapter(EnumProductInfoTypeName::class.java, emptySet(), "priceInfoType")

    @Volatile
    private var constructorRef: Constructor<Trip>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Trip)"

    override fun fromJson(reader: JsonReader): Trip {
        var id: String? = null
        var startDate: OffsetDateTime? = null
        var endDate: OffsetDateTime? = null
        var duration: Long = 0L
        var distance: Long = 0L
        var co2: Double = 0.0
        var polyline: String? = null
        var segments: List<Segment>? = null
        var operators: List<String>? = null
        var changes: Int = 0
        var price: Double = 0.0
        var type: String? = null
        var priceInfoType: EnumProductInfoTypeName? = null
        // All bits start set, and each property read clears its own bit, from id at bit 0 to
        // priceInfoType at bit 12. For example, reading only id and price gives -1 and -2 and
        // -1025, which is -1026: every bit set except 0 and 10.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 because the name is not in options, so both the name
                    // and its value are discarded and unknown properties are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null id still clears bit 0, so Trip receives null rather than
                    // its default.
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and -2
                }
                1 -> {
                    // The dates may not be JSON null; a null throws the JsonDataException from
                    // Util.unexpectedNull, naming the property and the reader's path.
                    startDate = offsetDateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("startDate", "startDate", reader)
                    mask = mask and -3
                }
                2 -> {
                    endDate = offsetDateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("endDate", "endDate", reader)
                    mask = mask and -5
                }
                3 -> {
                    duration = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "duration",
                            "duration",
                            reader,
                        )
                    mask = mask and -9
                }
                4 -> {
                    distance = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "distance",
                            "distance",
                            reader,
                        )
                    mask = mask and -17
                }
                5 -> {
                    co2 = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("co2", "co2", reader)
                    mask = mask and -33
                }
                6 -> {
                    polyline = nullableStringAdapter.fromJson(reader)
                    mask = mask and -65
                }
                7 -> {
                    // A null segments or operators list throws rather than becoming an empty list.
                    segments = listOfSegmentAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "segments",
                            "segments",
                            reader,
                        )
                    mask = mask and -129
                }
                8 -> {
                    operators = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "operators",
                            "operators",
                            reader,
                        )
                    mask = mask and -257
                }
                9 -> {
                    changes = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "changes",
                            "changes",
                            reader,
                        )
                    mask = mask and -513
                }
                10 -> {
                    price = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("price", "price", reader)
                    mask = mask and -1025
                }
                11 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and -2049
                }
                12 -> {
                    priceInfoType =
                        nullableEnumProductInfoTypeNameAdapter.fromJson(reader)
                    mask = mask and -4097
                }
            }
        }
        reader.endObject()
        // Cleared mask bits mark the fields that were read; the synthetic
        // defaults constructor fills in the others.
        val tmp = constructorRef
        // The parameter types must mirror Trip's primary constructor in order. They are followed
        // by one Int for the mask, which fits all thirteen bits, and the marker type that selects
        // Kotlin's synthetic defaults constructor.
        val localConstructor: Constructor<Trip> = tmp ?: Trip::class.java.getDeclaredConstructor(
            String::class.java,
            OffsetDateTime::class.java,
            OffsetDateTime::class.java,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            String::class.java,
            List::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            String::class.java,
            EnumProductInfoTypeName::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // The arguments follow the same order, and the trailing null fills the marker parameter.
        // Unread properties are passed as their initial zero or null values, which are replaced by
        // defaults wherever their bit is still set.
        return localConstructor.newInstance(
            id,
            startDate,
            endDate,
            duration,
            distance,
            co2,
            polyline,
            segments,
            operators,
            changes,
            price,
            type,
            priceInfoType,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: Trip?) {
        // A null Trip is rejected here; callers that must write nullable values wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in options order. Whether null id, polyline, type or
        // priceInfoType appear as JSON null or are dropped depends on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("startDate")
        offsetDateTimeAdapter.toJson(writer, value.startDate)
        writer.name("endDate")
        offsetDateTimeAdapter.toJson(writer, value.endDate)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("distance")
        longAdapter.toJson(writer, value.distance)
        writer.name("co2")
        doubleAdapter.toJson(writer, value.co2)
        writer.name("polyline")
        nullableStringAdapter.toJson(writer, value.polyline)
        writer.name("segments")
        listOfSegmentAdapter.toJson(writer, value.segments)
        writer.name("operators")
        listOfStringAdapter.toJson(writer, value.operators)
        writer.name("changes")
        intAdapter.toJson(writer, value.changes)
        writer.name("price")
        doubleAdapter.toJson(writer, value.price)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("priceInfoType")
        nullableEnumProductInfoTypeNameAdapter.toJson(writer, value.priceInfoType)
        writer.endObject()
    }
}
