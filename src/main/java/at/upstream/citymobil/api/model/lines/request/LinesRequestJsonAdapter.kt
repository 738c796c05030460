/*
 * Converts LinesRequest to and from JSON with Moshi, reading keys in any order and writing both
 * keys in a fixed order. Only disruption has a default, so fromJson tracks just that key in a bit
 * mask. When disruption is absent, fromJson uses a cached default-argument constructor.
 */
package at.upstream.citymobil.api.model.lines.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class LinesRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LinesRequest>() {
    private val options =
        JsonReader.Options.of("geofence", "disruption")
    private val stringAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "geofence")
    private val booleanAdapter =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "disruption")

    @Volatile
    private var constructorRef: Constructor<LinesRequest>? = null

    override fun fromJson(reader: JsonReader): LinesRequest {
        var geofence: String? = null
        // false is only a placeholder. When the key is missing, the default-argument constructor
        // replaces it with the declared default of true.
        var disruption: Boolean? = false
        // Only bit 1, for disruption, is ever cleared. geofence is required and is checked with
        // missingProperty instead of through the mask.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null geofence throws unexpectedNull here, while a missing geofence
                // key throws missingProperty after the loop.
                0 -> geofence = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "geofence",
                    "geofence",
                    reader
                )

                1 -> {
                    disruption = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("disruption", "disruption", reader)
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // -3 is -1 with bit 1 cleared, meaning disruption appeared and no default is needed. For
        // example, JSON holding only geofence keeps mask0 at -1 and yields disruption true through
        // the else branch.
        if (mask0 == -3) {
            return LinesRequest(
                geofence = geofence ?: throw Util.missingProperty(
                    "geofence",
                    "geofence",
                    reader
                ),
                disruption!!
            )
        } else {
            // The primitive boolean and int types match the synthetic constructor's signature. The
            // reflective lookup happens on first use and is then reused through constructorRef.
            val localConstructor =
                constructorRef ?: LinesRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            return localConstructor.newInstance(
                geofence ?: throw Util.missingProperty("geofence", "geofence", reader),
                disruption,
                mask0,
                /* DefaultConstructorMarker = */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LinesRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("geofence")
        stringAdapter.toJson(writer, value.geofence)
        writer.name("disruption")
        booleanAdapter.toJson(writer, value.disruption)
        writer.endObject()
    }

    /**
     * 34 is exactly 21 prefix characters, 12 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LinesRequest").append(')')
    }
}
