/*
 * Converts LinebeadRequest to and from JSON objects with Moshi. fromJson reads keys in any order
 * into local variables and skips unknown keys. A bit mask records which of the eleven properties
 * appeared. toJson writes all eleven properties in a fixed order. Delegate adapters for String,
 * Long, Date and Int are resolved once when the adapter is built and are used in both directions.
 */
package at.upstream.citymobil.api.model.lines.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date
import kotlin.collections.emptySet

class LinebeadRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LinebeadRequest>() {

    /**
     * The position of each key here is the index selectName returns. The when branches in fromJson
     * and the mask bit each branch clears depend on it, so reordering one without the other mixes
     * up fields.
     */
    private val options = JsonReader.Options.of(
        "line",
        "type",
        "direction",
        "operatorCode",
        "operatorId",
        "operatorText",
        "towards",
        "locationId",
        "name",
        "plantime",
        "limit"
    )
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "line")
    private val nullableStringAdapter =
        moshi.adapter<String?>(String::class.java, emptySet(), "type")
    private val nullableLongAdapter =
        moshi.adapter<Long?>(java.lang.Long::class.java, emptySet(), "locationId")
    private val nullableDateAdapter =
        moshi.adapter<Date?>(Date::class.java, emptySet(), "plantime")
    private val nullableIntAdapter =
        moshi.adapter<Int?>(java.lang.Integer::class.java, emptySet(), "limit")

    @Volatile
    private var constructorRef: Constructor<LinebeadRequest>? = null

    override fun fromJson(reader: JsonReader): LinebeadRequest {
        reader.beginObject()
        // Starts with all bits set, and bit n is cleared when the key at options index n is read,
        // so a set bit means that property was absent. For nullable fields an explicit null still
        // clears the bit, which keeps it distinct from a missing key.
        var mask0 = -1
        var line: String? = null
        var type: String? = null
        var direction: String? = null
        var operatorCode: String? = null
        var operatorId: String? = null
        var operatorText: String? = null
        var towards: String? = null
        var locationId: Long? = null
        var name: String? = null
        var plantime: Date? = null
        var limit: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Index -1 means a key not listed in options. Both its name and its value must
                    // be consumed so the reader stays positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Only line rejects an explicit JSON null, by throwing unexpectedNull.
                    line =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "line",
                            "line",
                            reader
                        )
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    direction = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    operatorCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    operatorId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    operatorText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    towards = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    locationId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }

                9 -> {
                    plantime = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }

                10 -> {
                    limit = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
            }
        }
        reader.endObject()
        // -2048 is -1 with bits 0 to 10 cleared, meaning all eleven keys appeared, so the primary
        // constructor is called directly. For example, JSON holding only line and limit leaves
        // mask0 at -1026 and takes the else branch.
        if (mask0 == -2048) {
            // All parameters with defaults are set
            @Suppress("UNCHECKED_CAST")
            return LinebeadRequest(
                line = line as String,
                type = type,
                direction = direction,
                operatorCode = operatorCode,
                operatorId = operatorId,
                operatorText = operatorText,
                towards = towards,
                locationId = locationId,
                name = name,
                plantime = plantime,
                limit = limit
            )
        } else {
            // These parameter types must match the Kotlin default-argument constructor: the eleven
            // property types, with boxed Long and Integer for the nullable numbers, then a
            // primitive int for the mask and the marker type. Any mismatch makes
            // getDeclaredConstructor throw NoSuchMethodException.
            val localConstructor = constructorRef ?: LinebeadRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                java.lang.Long::class.java,
                String::class.java,
                Date::class.java,
                java.lang.Integer::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            // Absent properties are passed as null. The constructor replaces each property whose
            // mask bit is still set with its declared default.
            return localConstructor.newInstance(
                /* line = */ line,
                /* type = */ type,
                /* direction = */ direction,
                /* operatorCode = */ operatorCode,
                /* operatorId = */ operatorId,
                /* operatorText = */ operatorText,
                /* towards = */ towards,
                /* locationId = */ locationId,
                /* name = */ name,
                /* plantime = */ plantime,
                /* limit = */ limit,
                /* mask0 = */ mask0,
                /* DefaultConstructorMarker = */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LinebeadRequest?) {
        // Null is rejected rather than written as JSON null. Callers that need null output wrap
        // this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in the same order as options. Null values go through the nullable
        // adapters, and the writer's serializeNulls setting decides whether their names appear.
        writer.beginObject()
        writer.name("line")
        stringAdapter.toJson(writer, value.line)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("direction")
        nullableStringAdapter.toJson(writer, value.direction)
        writer.name("operatorCode")
        nullableStringAdapter.toJson(writer, value.operatorCode)
        writer.name("operatorId")
        nullableStringAdapter.toJson(writer, value.operatorId)
        writer.name("operatorText")
        nullableStringAdapter.toJson(writer, value.operatorText)
        writer.name("towards")
        nullableStringAdapter.toJson(writer, value.towards)
        writer.name("locationId")
        nullableLongAdapter.toJson(writer, value.locationId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("plantime")
        nullableDateAdapter.toJson(writer, value.plantime)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, value.limit)
        writer.endObject()
    }

    /**
     * 37 is the exact length: 21 characters for the prefix, 15 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("LinebeadRequest").append(')')
    }
}
