/*
 * Converts Line objects to and from JSON with Moshi, using one key per Line property. fromJson
 * reads keys in any order through the options table. It records in a bit mask which defaulted keys
 * appeared. It then calls the Line constructor directly if all of them were present. Otherwise it
 * calls a cached reflective constructor that fills in Line's defaults for the missing keys. toJson
 * writes every property back under the same key names, and the four delegate adapters are shared
 * by all keys of matching type.
 */
package at.upstream.citymobil.api.model.lines

import at.upstream.citymobil.api.model.enums.VehicleType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LineJsonAdapter(moshi: Moshi) : JsonAdapter<Line>() {
    /**
     * Key order here fixes the index that selectName returns, so the branches in fromJson must
     * follow the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("lineId", "title", "type", "operatorCode", "operatorText", "operatorId", "disruption", "lineType", "towards", "barrierFree", "direction", "isMetaLine")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "lineId")

    private val nullableVehicleTypeAdapter: JsonAdapter<VehicleType?> =
        moshi.adapter(VehicleType::class.java, emptySet(), "type")

    /**
     * Used for disruption and isMetaLine, whose Line properties are non-null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "disruption")

    /**
     * Object Boolean adapter, so barrierFree can hold null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "barrierFree")

    @Volatile
    private var constructorRef: Constructor<Line>? = null

    override fun fromJson(reader: JsonReader): Line {
        reader.beginObject()
        var lineId: String? = null
        var title: String? = null
        var type: VehicleType? = null
        var operatorCode: String? = null
        var operatorText: String? = null
        var operatorId: String? = null
        // Starts as false so it can be passed to the constructor even when the key is absent; the
        // mask then tells Line to use its own default instead.
        var disruption: Boolean? = false
        var lineType: String? = null
        var towards: String? = null
        var barrierFree: Boolean? = null
        var direction: String? = null
        var isMetaLine: Boolean? = false
        // A cleared bit marks a parameter with a default value that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields do not
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                // Only lineId leaves the mask untouched, so bit 0 stays set in every case. A
                // repeated key overwrites the earlier value.
                0 -> lineId = nullableStringAdapter.fromJson(reader)
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    type = nullableVehicleTypeAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    operatorCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    operatorText = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    operatorId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    disruption = booleanAdapter.fromJson(reader)
                    // A JSON null for this non-null property fails parsing instead of falling back
                    // to the default.
                    if (disruption == null) {
                        throw Util.unexpectedNull("disruption", "disruption", reader)
                    }
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    lineType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    towards = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    barrierFree = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    direction = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    isMetaLine = booleanAdapter.fromJson(reader)
                    if (isMetaLine == null) {
                        throw Util.unexpectedNull("isMetaLine", "isMetaLine", reader)
                    }
                    mask = mask and 0x800.inv()
                }
            }
        }
        reader.endObject()
        // Bits 0x2 through 0x800 sum to 4094, so -1 with all of them cleared is -4095, meaning
        // every defaulted key was present and the plain constructor is enough. For example,
        // {"lineId":"7","title":"U1"} clears only 0x2, giving -3, which takes the reflective path.
        return if (mask == -4095) {
            Line(
                lineId = lineId,
                title = title,
                type = type,
                operatorCode = operatorCode,
                operatorText = operatorText,
                operatorId = operatorId,
                disruption = disruption!!,
                lineType = lineType,
                towards = towards,
                barrierFree = barrierFree,
                direction = direction,
                isMetaLine = isMetaLine!!
            )
        } else {
            // Parameter types must match Line's declared order, followed by the Int mask and the
            // marker type, or the lookup throws NoSuchMethodException.
            val localConstructor: Constructor<Line> = this.constructorRef ?:
                        Line::class.java.getDeclaredConstructor(
                            String::class.java, String::class.java, VehicleType::class.java,
                            String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                            Boolean::class.javaObjectType, String::class.java, Boolean::class.javaPrimitiveType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Set bits in mask tell the constructor which arguments to replace with Line's
            // defaults; the trailing null fills the marker parameter.
            localConstructor.newInstance(
                lineId,
                title,
                type,
                operatorCode,
                operatorText,
                operatorId,
                disruption,
                lineType,
                towards,
                barrierFree,
                direction,
                isMetaLine,
                mask,
                null
            )
        }
    }

    /**
     * Writes all twelve keys in a fixed order, each through the same adapter fromJson uses, so the
     * output can be read back by this adapter.
     */
    override fun toJson(writer: JsonWriter, value_: Line?) {
        if (value_ == null) {
            // A null Line is rejected here; wrapping the adapter with nullSafe() handles nulls
            // before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lineId")
        nullableStringAdapter.toJson(writer, value_.lineId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("type")
        nullableVehicleTypeAdapter.toJson(writer, value_.type)
        writer.name("operatorCode")
        nullableStringAdapter.toJson(writer, value_.operatorCode)
        writer.name("operatorText")
        nullableStringAdapter.toJson(writer, value_.operatorText)
        writer.name("operatorId")
        nullableStringAdapter.toJson(writer, value_.operatorId)
        writer.name("disruption")
        booleanAdapter.toJson(writer, value_.disruption)
        writer.name("lineType")
        nullableStringAdapter.toJson(writer, value_.lineType)
        writer.name("towards")
        nullableStringAdapter.toJson(writer, value_.towards)
        writer.name("barrierFree")
        nullableBooleanAdapter.toJson(writer, value_.barrierFree)
        writer.name("direction")
        nullableStringAdapter.toJson(writer, value_.direction)
        writer.name("isMetaLine")
        booleanAdapter.toJson(writer, value_.isMetaLine)
        writer.endObject()
    }

    override fun toString(): String {
        // Produces "GeneratedJsonAdapter(Line)".
        return StringBuilder(26).apply {
            append("GeneratedJsonAdapter(")
            append("Line")
            append(')')
        }.toString()
    }
}
