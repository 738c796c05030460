/*
 * Reads and writes EnrollmentErrorResponse as a JSON object with the keys "error" and "fields".
 * fromJson collects each known key into a local and skips unknown ones. It then calls the Kotlin
 * defaults constructor with an int mask, so that an absent "fields" gets its declared default.
 * That constructor is looked up by reflection once and cached in constructorRef. toJson writes
 * both keys in order and rejects a null value.
 */
package at.upstream.citymobil.api.model.education

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EnrollmentErrorResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EnrollmentErrorResponse>() {

    /**
     * The name order here sets the indices selectName returns: 0 is "error" and 1 is "fields",
     * matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("error",
            "fields")

    private val enrollmentErrorAdapter: JsonAdapter<EnrollmentError> =
            moshi.adapter<EnrollmentError>(EnrollmentError::class.java, emptySet(), "error")

    private val listOfEnrollmentErrorFieldAdapter: JsonAdapter<List<EnrollmentErrorField>> =
            moshi.adapter<List<EnrollmentErrorField>>(Types.newParameterizedType(List::class.java,
            EnrollmentErrorField::class.java), emptySet(), "fields")

    @Volatile
    private var constructorRef: Constructor<EnrollmentErrorResponse>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("EnrollmentErrorResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): EnrollmentErrorResponse {
        reader.beginObject()
        var error__: EnrollmentError? = null
        var fields: List<EnrollmentErrorField>? = null
        // A set bit tells the defaults constructor to use that parameter's default; -1 starts with
        // every bit set.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here at once, while an absent "error" key fails
                    // only after the whole object is read.
                    error__ = enrollmentErrorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error",
                            "error", reader)
                }
                1 -> {
                    fields =
                            listOfEnrollmentErrorFieldAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fields",
                            "fields", reader)
                    // Clearing bit 1 marks "fields" as supplied: -1 becomes -3, so the parsed list
                    // is kept instead of listOf().
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup matches the synthetic constructor: both properties, then the int mask, then
        // the marker type as the last parameter.
        @Suppress("DEPRECATION")
        val localConstructor: Constructor<EnrollmentErrorResponse> = this.constructorRef ?:
            EnrollmentErrorResponse::class.java.getDeclaredConstructor(
                EnrollmentError::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { this.constructorRef = it }
        // When "fields" was absent, it is passed as null with bit 1 still set, so the constructor
        // substitutes the empty list; the trailing null fills the marker slot.
        return localConstructor.newInstance(
                error__ ?: throw Util.missingProperty("error", "error", reader),
                fields,
                mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: EnrollmentErrorResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        enrollmentErrorAdapter.toJson(writer, value.error)
        writer.name("fields")
        listOfEnrollmentErrorFieldAdapter.toJson(writer, value.fields)
        writer.endObject()
    }
}
