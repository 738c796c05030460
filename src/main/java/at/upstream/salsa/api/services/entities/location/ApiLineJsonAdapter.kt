/*
 * Converts between JSON objects and ApiLine using Moshi. fromJson matches each key against a fixed
 * name table, decodes its value with a per-type delegate adapter, and records in a bit mask which
 * keys appeared. If every key from title through isMetaLine was seen, it calls the primary
 * constructor directly. Otherwise it looks up Kotlin's default-argument constructor once by
 * reflection, caches it, and passes it the mask so ApiLine's own defaults fill the gaps. toJson
 * writes all twelve fields back using the same delegate adapters.
 */
package at.upstream.salsa.api.services.entities.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import apienums.ApiVehicleType
import java.lang.reflect.Constructor

class ApiLineJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiLine>() {
    /**
     * Each name's position is the index that selectName returns in fromJson, and that index is
     * also the mask bit the key clears, so reordering names means renumbering every branch and bit
     * constant.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "lineId",
            "title",
            "type",
            "operatorCode",
            "operatorText",
            "operatorId",
            "disruption",
            "lineType",
            "towards",
            "barrierFree",
            "direction",
            "isMetaLine",
        )

    /**
     * Shared by all eight String fields, whatever field name is given to this lookup.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "lineId",
        )

    private val typeAdapter: JsonAdapter<ApiVehicleType?> =
        moshi.adapter(
            ApiVehicleType::class.java,
            emptySet(),
            "type",
        )

    /**
     * Built for the primitive boolean type and shared by disruption and isMetaLine, which fromJson
     * never lets stay null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "disruption",
        )

    /**
     * Uses the boxed Boolean so barrierFree, unlike the two flags above, may decode to null
     * without an error.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "barrierFree",
        )

    /**
     * The default-argument constructor is looked up lazily and stored here; Volatile publishes the
     * reference to other threads, and a race only repeats the same lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<ApiLine>? = null

    override fun fromJson(reader: JsonReader): ApiLine {
        var lineId: String? = null
        var title: String? = null
        var type: ApiVehicleType? = null
        var operatorCode: String? = null
        var operatorText: String? = null
        var operatorId: String? = null
        // Starts as false, not null, because the reflective path passes it to a primitive boolean
        // parameter and null cannot be unboxed; if the key is absent its mask bit stays set and
        // ApiLine's default replaces this placeholder.
        var disruption: Boolean? = false
        var lineType: String? = null
        var towards: String? = null
        var barrierFree: Boolean? = null
        var direction: String? = null
        var isMetaLine: Boolean? = false

        reader.beginObject()
        // All bits start set, and each recognized key except lineId clears bit (1 shl index), so a
        // bit still set marks a missing field; with every key but title present, mask ends as
        // -4095 + 2 = -4093.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the table are skipped, name and value, instead of failing the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
                // lineId clears no bit, so bit 0 stays set on both paths; a repeated key
                // overwrites the earlier value.
                0 -> lineId = stringAdapter.fromJson(reader)
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    type = typeAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> {
                    operatorCode = stringAdapter.fromJson(reader)
                    mask = mask and -9
                }
                4 -> {
                    operatorText = stringAdapter.fromJson(reader)
                    mask = mask and -17
                }
                5 -> {
                    operatorId = stringAdapter.fromJson(reader)
                    mask = mask and -33
                }
                6 -> {
                    disruption = booleanAdapter.fromJson(reader)
                    // A decoded null is turned into an exception naming the field and the reader
                    // path, so the value stays non-null for the later unboxing and !! uses.
                    if (disruption == null) {
                        throw Util.unexpectedNull(
                            "disruption",
                            "disruption",
                            reader,
                        )
                    }
                    mask = mask and -65
                }
                7 -> {
                    lineType = stringAdapter.fromJson(reader)
                    mask = mask and -129
                }
                8 -> {
                    towards = stringAdapter.fromJson(reader)
                    mask = mask and -257
                }
                9 -> {
                    barrierFree = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and -513
                }
                10 -> {
                    direction = stringAdapter.fromJson(reader)
                    mask = mask and -1025
                }
                11 -> {
                    isMetaLine = booleanAdapter.fromJson(reader)
                    if (isMetaLine == null) {
                        throw Util.unexpectedNull(
                            "isMetaLine",
                            "isMetaLine",
                            reader,
                        )
                    }
                    mask = mask and -2049
                }
            }
        }
        reader.endObject()
        // -4095 leaves only bit 0 set among the low twelve bits, meaning keys 1 to 11 all appeared
        // and every argument can be passed explicitly.
        return if (mask == -4095) {
            ApiLine(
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
                isMetaLine = isMetaLine!!,
            )
        } else {
            // The parameter types mirror ApiLine's constructor in order, followed by the int mask
            // and the marker that Kotlin appends to default-argument constructors; any mismatch
            // makes getDeclaredConstructor throw NoSuchMethodException.
            val localConstructor = this.cachedConstructor ?: ApiLine::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                ApiVehicleType::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                this.cachedConstructor = it
            }
            // Set bits in mask tell the constructor which arguments to replace with declared
            // defaults; the trailing null fills the marker slot.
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
                null,
            )
        }
    }

    /**
     * Writes all twelve names in the same order as the options table.
     */
    override fun toJson(writer: JsonWriter, value: ApiLine?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lineId")
        this.stringAdapter.toJson(writer, value.lineId)
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("type")
        this.typeAdapter.toJson(writer, value.type)
        writer.name("operatorCode")
        this.stringAdapter.toJson(writer, value.operatorCode)
        writer.name("operatorText")
        this.stringAdapter.toJson(writer, value.operatorText)
        writer.name("operatorId")
        this.stringAdapter.toJson(writer, value.operatorId)
        writer.name("disruption")
        this.booleanAdapter.toJson(writer, value.disruption)
        writer.name("lineType")
        this.stringAdapter.toJson(writer, value.lineType)
        writer.name("towards")
        this.stringAdapter.toJson(writer, value.towards)
        writer.name("barrierFree")
        this.nullableBooleanAdapter.toJson(writer, value.barrierFree)
        writer.name("direction")
        this.stringAdapter.toJson(writer, value.direction)
        writer.name("isMetaLine")
        this.booleanAdapter.toJson(writer, value.isMetaLine)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(29) {
            append("GeneratedJsonAdapter(")
            append("ApiLine")
            append(')')
        }
}
