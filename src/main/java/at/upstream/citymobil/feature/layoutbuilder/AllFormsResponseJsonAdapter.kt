/*
 * Reads and writes AllFormsResponse as JSON with Moshi. fromJson walks the object once, matching
 * each key to an index in options, skipping unknown keys and rejecting explicit nulls. It then
 * builds the result through the constructor that takes a default mask, so an absent version falls
 * back to -1. toJson writes all four fields in a fixed order and throws on a null value.
 */
package at.upstream.citymobil.feature.layoutbuilder

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.Objects

class AllFormsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AllFormsResponse>() {
    /**
     * The order of these keys fixes the indexes 0 to 3 that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "version", "forms", "form_version")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")
    /**
     * Used for both version and form_version.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")
    private val listOfLayoutDefFormAdapter: JsonAdapter<List<LayoutDefForm>> = moshi.adapter(Types.newParameterizedType(List::class.java, LayoutDefForm::class.java), emptySet(), "forms")

    @Volatile
    private var constructorRef: Constructor<AllFormsResponse>? = null

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("AllFormsResponse")
            append(')')
        }
    }

    @Suppress("unchecked_cast")
    override fun fromJson(reader: JsonReader): AllFormsResponse {
        var status: String? = null
        // Starts at 0 rather than null so it can be passed to the constructor without a check.
        // While its mask bit stays set, the constructor ignores this value and applies the
        // declared default.
        var version: Int? = 0
        var forms: List<LayoutDefForm>? = null
        var form_version: Int? = null
        // With all bits set, every parameter that has a default starts out using it.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key present with a JSON null value throws here, while a key that is missing
                // altogether is caught only after the loop by missingProperty.
                0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> {
                    version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                    // clear the bit of the version parameter so its default value is not used
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> forms = listOfLayoutDefFormAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forms", "forms", reader)
                3 -> form_version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("form_version", "form_version", reader)
            }
        }
        reader.endObject()
        // The parameter types are the four declared fields followed by the int mask and the
        // marker, which is passed as null below.
        val localConstructor: Constructor<AllFormsResponse> = this.constructorRef
            ?: AllFormsResponse::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For {"status":"ok","forms":[],"form_version":3}, version stays 0 and mask0 stays -1, so
        // the object gets version -1. Adding "version":5 clears the bit and gives 5.
        return localConstructor.newInstance(
            status ?: throw Util.missingProperty("status", "status", reader),
            version,
            forms ?: throw Util.missingProperty("forms", "forms", reader),
            form_version ?: throw Util.missingProperty("form_version", "form_version", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: AllFormsResponse?) {
        // Throws before anything is written, so a null never leaves a half-open object in the
        // writer.
        Objects.requireNonNull<AllFormsResponse?>(value_, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_!!.status)
        writer.name("version")
        // Always written, including a -1 that came from the default.
        intAdapter.toJson(writer, value_.version)
        writer.name("forms")
        listOfLayoutDefFormAdapter.toJson(writer, value_.forms)
        writer.name("form_version")
        intAdapter.toJson(writer, value_.form_version)
        writer.endObject()
    }
}
