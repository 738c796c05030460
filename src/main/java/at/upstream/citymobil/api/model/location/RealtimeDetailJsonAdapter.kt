/*
 * Converts RealtimeDetail to and from JSON with Moshi. fromJson reads an object key by key and
 * matches names against the options table. It hands each value to a per-type adapter built once in
 * the constructor, and records in a bitmask which keys were seen. It then builds the object
 * through a cached reflective constructor, so unseen properties get their Kotlin defaults. toJson
 * writes the thirteen properties back out in the same fixed order.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.VehicleType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RealtimeDetailJsonAdapter(moshi: Moshi) : JsonAdapter<RealtimeDetail>() {
    override fun toString(): String = "GeneratedJsonAdapter(RealtimeDetail)"

    /**
     * The index of each name here is what selectName returns, and fromJson uses that index both as
     * its when branch and as the bit it clears in mask0, so reordering or inserting a name means
     * shifting all three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category",
            "line",
            "lineId",
            "direction",
            "towards",
            "operatorCode",
            "operatorText",
            "operatorId",
            "type",
            "barrierFree",
            "platform",
            "trafficInfoIds",
            "realtimeData")

    /**
     * One nullable String adapter serves all nine String properties; the trailing name only labels
     * the request in Moshi's error messages.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
            "category")

    private val nullableVehicleTypeAdapter = moshi.adapter<VehicleType?>(VehicleType::class.java,
            emptySet(), "type")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(),
            "barrierFree")

    /**
     * Elements are requested as the boxed Long type, because list elements on the JVM are objects,
     * not primitive longs.
     */
    private val listOfLongAdapter = moshi.adapter<List<Long>>(Types.newParameterizedType(List::class.java,
            Long::class.javaObjectType), emptySet(), "trafficInfoIds")

    private val listOfRealtimeDataAdapter = moshi.adapter<List<RealtimeData>>(Types.newParameterizedType(List::class.java,
            RealtimeData::class.java), emptySet(), "realtimeData")

    @Volatile
    private var constructorRef: Constructor<RealtimeDetail>? = null

    override fun fromJson(reader: JsonReader): RealtimeDetail = reader.run {
        var category: String? = null
        var line: String? = null
        var lineId: String? = null
        var direction: String? = null
        var towards: String? = null
        var operatorCode: String? = null
        var operatorText: String? = null
        var operatorId: String? = null
        var type: VehicleType? = null
        // Starts as false only so the variable has a value; whether the declared default is used
        // depends on bit 9 of mask0, not on this value.
        var barrierFree: Boolean? = false
        var platform: String? = null
        var trafficInfoIds: List<Long>? = null
        var realtimeData: List<RealtimeData>? = null
        // All bits set marks every property as not yet seen; each recognised key clears its own
        // bit, from bit 0 for category up to bit 12 for realtimeData.
        var mask0 = -1
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    // Keys not in options are dropped together with their whole value, nested
                    // objects included, so extra fields do not fail decoding.
                    skipValue()
                }
                0 -> {
                    category = nullableStringAdapter.fromJson(this)
                    // (1).inv() is all ones except bit 0, clearing the category bit; each later
                    // branch clears bit n with (1 shl n).inv().
                    mask0 = mask0 and (1).inv()
                }
                1 -> {
                    line = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    lineId = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    direction = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    towards = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    operatorCode = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    operatorText = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    operatorId = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    type = nullableVehicleTypeAdapter.fromJson(this)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    // A JSON null for barrierFree throws instead of falling back to false, because
                    // the property is a non-null Boolean; only an absent key gets the default.
                    barrierFree = booleanAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("barrierFree", "barrierFree", this)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    platform = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    // As with realtimeData below, an explicit null list is rejected, while a
                    // missing key leaves the variable null and later yields the empty-list
                    // default.
                    trafficInfoIds = listOfLongAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("trafficInfoIds", "trafficInfoIds", this)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    realtimeData = listOfRealtimeDataAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull("realtimeData", "realtimeData", this)
                    mask0 = mask0 and (1 shl 12).inv()
                }
            }
        }
        endObject()

        return if (mask0 == (1 shl 13).inv()) {
            RealtimeDetail(
                    category = category,
                    line = line,
                    lineId = lineId,
                    direction = direction,
                    towards = towards,
                    operatorCode = operatorCode,
                    operatorText = operatorText,
                    operatorId = operatorId,
                    type = type,
                    barrierFree = barrierFree as Boolean,
                    platform = platform,
                    trafficInfoIds = trafficInfoIds as List<Long>,
                    realtimeData = realtimeData as List<RealtimeData>
            )
        } else {
            // Reuses the cached constructor or looks it up once: it takes the thirteen property
            // values plus an int mask and a marker argument, the form Kotlin uses to substitute
            // declared defaults for parameters whose mask bit is set.
            val localConstructorRef = constructorRef
                    ?: RealtimeDetail::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, VehicleType::class.java, Boolean::class.java,
                            String::class.java, List::class.java, List::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }
            // Example: JSON with only line and barrierFree clears bits 1 and 9, so those two come
            // from the arguments while the other eleven, including the still-null lists, are
            // replaced by their declared defaults such as emptyList().
            localConstructorRef.newInstance(category,
                    line,
                    lineId,
                    direction,
                    towards,
                    operatorCode,
                    operatorText,
                    operatorId,
                    type,
                    barrierFree,
                    platform,
                    trafficInfoIds,
                    realtimeData,
                    mask0,
                    /* DefaultConstructorMarker */ null)
        }
    }

    /**
     * Writes every property name in the same order as options; a null value_ is refused here, so
     * callers needing null support must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: RealtimeDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)

        writer.name("line")
        nullableStringAdapter.toJson(writer, value_.line)

        writer.name("lineId")
        nullableStringAdapter.toJson(writer, value_.lineId)

        writer.name("direction")
        nullableStringAdapter.toJson(writer, value_.direction)

        writer.name("towards")
        nullableStringAdapter.toJson(writer, value_.towards)

        writer.name("operatorCode")
        nullableStringAdapter.toJson(writer, value_.operatorCode)

        writer.name("operatorText")
        nullableStringAdapter.toJson(writer, value_.operatorText)

        writer.name("operatorId")
        nullableStringAdapter.toJson(writer, value_.operatorId)

        writer.name("type")
        nullableVehicleTypeAdapter.toJson(writer, value_.type)

        writer.name("barrierFree")
        booleanAdapter.toJson(writer, value_.barrierFree)

        writer.name("platform")
        nullableStringAdapter.toJson(writer, value_.platform)

        writer.name("trafficInfoIds")
        listOfLongAdapter.toJson(writer, value_.trafficInfoIds)

        writer.name("realtimeData")
        listOfRealtimeDataAdapter.toJson(writer, value_.realtimeData)

        writer.endObject()
    }
}
