/*
 * Converts Segment objects to and from JSON objects with Moshi, handing each property to a
 * per-type adapter taken from the Moshi instance at construction. fromJson matches keys against
 * the options table and collects values into locals. It records which keys appeared in a bitmask,
 * then builds the Segment through Kotlin's default-arguments constructor so absent properties get
 * their declared defaults. toJson writes every property back under the same key names. The
 * reflective constructor is looked up on the first read and cached.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumModality

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import org.threeten.bp.OffsetDateTime

class SegmentJsonAdapter(moshi: Moshi) : JsonAdapter<Segment>() {
    /**
     * Key order matters: selectName returns the index in this list, and each index is matched by a
     * when branch in fromJson, with index n clearing mask bit n. Any inserted or reordered key
     * must be mirrored in both places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "path",
        "startDate",
        "endDate",
        "offerGroup",
        "ticket",
        "offerTicket",
        "operator",
        "type",
        "polyline",
        "dynamicInformation",
        "trafficInfoIds",
        "tripOverheadTime",
    )
    private val listOfPathAdapter: JsonAdapter<List<Path>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, Path::class.java
        ), setOf(), "path"
    )
    /**
     * Shared by startDate and endDate; fromJson rejects a null from it.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
        moshi.adapter(OffsetDateTime::class.java, setOf(), "startDate")
    /**
     * Reused for offerGroup, operator and polyline, which all accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, setOf(), "offerGroup")
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, setOf(), "ticket")
    private val nullableEnumModalityAdapter: JsonAdapter<EnumModality?> =
        moshi.adapter(EnumModality::class.java, setOf(), "type")
    private val listOfDynamicInformationAdapter: JsonAdapter<List<DynamicInformation>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, DynamicInformation::class.java
            ), setOf(), "dynamicInformation"
        )
    private val listOfLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Long::class.javaObjectType
            ), setOf(), "trafficInfoIds"
        )
    private val nullableTripOverheadTimeAdapter: JsonAdapter<TripOverheadTime?> =
        moshi.adapter(TripOverheadTime::class.java, setOf(), "tripOverheadTime")
    /**
     * Segment's default-arguments constructor, filled on the first fromJson and volatile so other
     * threads see the stored reference. Concurrent first reads may each do the lookup and
     * overwrite one another with the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Segment>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(${Segment::class.java.simpleName})"
    }

    override fun fromJson(reader: JsonReader): Segment {
        var path: List<Path>? = null
        var startDate: OffsetDateTime? = null
        var endDate: OffsetDateTime? = null
        var offerGroup: String? = null
        var ticket: Long? = null
        var offerTicket: Long? = null
        var operator: String? = null
        var type: EnumModality? = null
        var polyline: String? = null
        var dynamicInformation: List<DynamicInformation>? = null
        var trafficInfoIds: List<Long>? = null
        var tripOverheadTime: TripOverheadTime? = null
        // All 32 bits start set, and reading the key at option index n clears bit n (path is bit
        // 0, tripOverheadTime is bit 11). Bits left set tell Kotlin's default constructor to use
        // that parameter's default. For example, an object with only path and type gives
        // 0xFFFFFFFF & ~0x1 & ~0x80 = 0xFFFFFF7E.
        var mask = 0xFFFFFFFF.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed with their value so the reader is left at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // path, startDate, endDate, dynamicInformation and trafficInfoIds reject an
                    // explicit JSON null with the exception from Util.unexpectedNull, which names
                    // the field and reader position. An absent key falls back to the default
                    // instead.
                    path = listOfPathAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "path",
                        "path",
                        reader
                    )
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    startDate = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "startDate", "startDate",
                        reader
                    )
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    endDate = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "endDate", "endDate",
                        reader
                    )
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    // A JSON null is stored here and still clears the bit, so an explicit null
                    // overrides the default while an absent key keeps it. A repeated key
                    // overwrites the earlier value.
                    offerGroup = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    ticket = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    offerTicket = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    operator = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    type = nullableEnumModalityAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }

                8 -> {
                    polyline = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }

                9 -> {
                    dynamicInformation =
                        listOfDynamicInformationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "dynamicInformation", "dynamicInformation",
                            reader
                        )
                    mask = mask and 0xFFFFFDFF.toInt()
                }

                10 -> {
                    trafficInfoIds = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "trafficInfoIds", "trafficInfoIds",
                        reader
                    )
                    mask = mask and 0xFFFFFBFF.toInt()
                }

                11 -> {
                    tripOverheadTime = nullableTripOverheadTimeAdapter.fromJson(reader)
                    mask = mask and 0xFFFFF7FF.toInt()
                }
            }
        }
        reader.endObject()
        // The parameters are the twelve property types, then the int mask and the
        // default-constructor marker. They must match Segment's constructor, or
        // getDeclaredConstructor throws NoSuchMethodException.
        val localConstructorRef = this.constructorRef 
            ?: Segment::class.java.getDeclaredConstructor(
                List::class.java,
                OffsetDateTime::class.java,
                OffsetDateTime::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                EnumModality::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                TripOverheadTime::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                this.constructorRef = it
            }
        // Locals still null for absent keys are passed as they are, and the mask makes the
        // constructor use defaults for them. The trailing null fills the marker parameter.
        return localConstructorRef.newInstance(
                path,
                startDate,
                endDate,
                offerGroup,
                ticket,
                offerTicket,
                operator,
                type,
                polyline,
                dynamicInformation,
                trafficInfoIds,
                tripOverheadTime,
                mask,
                null,
        )
    }

    override fun toJson(writer: JsonWriter, value: Segment?) {
        // A null segment must be handled by wrapping this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all twelve keys in options order, each through the adapter that reads it, so
        // fromJson can read the output back.
        writer.beginObject()
        writer.name("path")
        listOfPathAdapter.toJson(writer, value.path)
        writer.name("startDate")
        offsetDateTimeAdapter.toJson(writer, value.startDate)
        writer.name("endDate")
        offsetDateTimeAdapter.toJson(writer, value.endDate)
        writer.name("offerGroup")
        nullableStringAdapter.toJson(writer, value.offerGroup)
        writer.name("ticket")
        nullableLongAdapter.toJson(writer, value.ticket)
        writer.name("offerTicket")
        nullableLongAdapter.toJson(writer, value.offerTicket)
        writer.name("operator")
        nullableStringAdapter.toJson(writer, value.operator)
        writer.name("type")
        nullableEnumModalityAdapter.toJson(writer, value.type)
        writer.name("polyline")
        nullableStringAdapter.toJson(writer, value.polyline)
        writer.name("dynamicInformation")
        listOfDynamicInformationAdapter.toJson(writer, value.dynamicInformation)
        writer.name("trafficInfoIds")
        listOfLongAdapter.toJson(writer, value.trafficInfoIds)
        writer.name("tripOverheadTime")
        nullableTripOverheadTimeAdapter.toJson(writer, value.tripOverheadTime)
        writer.endObject()
    }
}
