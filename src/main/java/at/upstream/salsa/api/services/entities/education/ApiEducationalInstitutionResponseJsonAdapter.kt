/*
 * Reads and writes ApiEducationalInstitutionResponse. Its only key, institutions, is a list parsed
 * element by element through Moshi's adapter for ApiEducationalInstitution. One mask bit records
 * whether the key appeared. That bit chooses between the direct constructor and a cached
 * reflective one that applies the default.
 */
package at.upstream.salsa.api.services.entities.education

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

class ApiEducationalInstitutionResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ApiEducationalInstitutionResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("institutions")

    /**
     * Types.newParameterizedType builds the List<ApiEducationalInstitution> type, so Moshi picks a
     * collection adapter for that element type.
     */
    private val institutionsAdapter: JsonAdapter<List<ApiEducationalInstitution>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiEducationalInstitution::class.java),
            emptySet(), "institutions")

    @Volatile
    private var constructorCache: Constructor<ApiEducationalInstitutionResponse>? = null

    override fun fromJson(reader: JsonReader): ApiEducationalInstitutionResponse {
        var institutions: List<ApiEducationalInstitution>? = null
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
                    institutions = institutionsAdapter.fromJson(reader)
                    // A JSON null is accepted and clears the bit, which yields the same null as
                    // the default.
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means bit 0 was cleared, so the key was present.
        return if (mask0 == 0xfffffffe.toInt()) {
            ApiEducationalInstitutionResponse(
                    institutions = institutions
            )
        } else {
            // Reached only when institutions was absent. The set bit makes the constructor use the
            // default null.
            val localConstructor: Constructor<ApiEducationalInstitutionResponse> = this.constructorCache ?:
            ApiEducationalInstitutionResponse::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorCache = it }
            localConstructor.newInstance(
                    institutions,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiEducationalInstitutionResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("institutions")
        institutionsAdapter.toJson(writer, value.institutions)
        writer.endObject()
    }

    /**
     * 55 = 21 + 33 + 1 characters of the result.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("ApiEducationalInstitutionResponse").append(')')
    }
}
