/*
 * Reads and writes ApiCancellationReason, where id is mandatory and description has a default.
 * fromJson tracks only the defaulted description in a bit mask and then picks a construction path.
 * When description was read, it calls the primary constructor directly. Otherwise it calls the
 * reflectively cached default-argument constructor so that the default applies. toJson always
 * writes both keys.
 */
package at.upstream.salsa.api.services.entities.subscription.cancellation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ApiCancellationReasonJsonAdapter(moshi: Moshi) : JsonAdapter<ApiCancellationReason>() {

    private val options = JsonReader.Options.of("id", "description")

    /**
     * A single String adapter serves both id and description.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<ApiCancellationReason>? = null

    override fun fromJson(reader: JsonReader): ApiCancellationReason {
        var id: String? = null
        var description: String? = null

        // Only description has a default, so only its parameter position, bit 1, is tracked.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id is left out of mask0 because it must be present on both construction
                    // paths.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"id":"x","description":"y"} clears bit 1, so mask0 equals 0xfffffffd and the
        // primary constructor is used. {"id":"x"} keeps mask0 at -1 and takes the reflective path,
        // where description becomes "".
        return if (mask0 == 0xfffffffd.toInt()) {
            ApiCancellationReason(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                description = description!!
            )
        } else {
            val localConstructor = this.constructorRef ?: ApiCancellationReason::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }

            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                description,
                mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiCancellationReason?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ApiCancellationReason").append(')')
    }
}
