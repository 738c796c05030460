/*
 * Reads and writes ApiEducationalInstitution as a JSON object with code and name, both through one
 * String adapter. fromJson clears one mask bit for each key it finds. When both keys appear, it
 * calls the constructor directly. Otherwise it uses a cached reflective constructor that fills
 * each missing value with its empty-string default.
 */
package at.upstream.salsa.api.services.entities.education

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

class ApiEducationalInstitutionJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ApiEducationalInstitution>() {

    private val options: JsonReader.Options = JsonReader.Options.of("code", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    @Volatile
    private var constructorCache: Constructor<ApiEducationalInstitution>? = null

    override fun fromJson(reader: JsonReader): ApiEducationalInstitution {
        var code: String? = null
        var name: String? = null
        // Cleared bits mark properties that were present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    code = stringAdapter.fromJson(reader)
                    // An explicit null is an error here; it does not fall back to the default.
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                    // The bit is cleared only after the null check, so a cleared bit guarantees a
                    // non-null value for the casts below.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 1 and 2 cleared, meaning both keys are present. Example: with
        // only code present the mask is 0xfffffffe, so name gets its default.
        return if (mask0 == 0xfffffffc.toInt()) {
            ApiEducationalInstitution(
                    code = code as String,
                    name = name as String
            )
        } else {
            // Looked up once and cached. It takes both strings, the mask and a marker, and the set
            // bits select defaults.
            val localConstructor: Constructor<ApiEducationalInstitution> = this.constructorCache ?:
            ApiEducationalInstitution::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorCache = it }
            localConstructor.newInstance(
                    code,
                    name,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiEducationalInstitution?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    /**
     * 47 = 21 + 25 + 1 characters of the result.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ApiEducationalInstitution").append(')')
    }
}
