/*
 * Converts ApiAcademicTitlesResponse to and from a JSON object with the single key academicTitles,
 * handing the list to a nested list adapter. fromJson clears bit 0 of a mask when the key appears.
 * If the key is absent, it calls the constructor that takes a defaults mask, found once by
 * reflection and then cached, so the property takes its default. toJson writes the one key and
 * rejects a null value.
 */
package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiAcademicTitlesResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<ApiAcademicTitlesResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("academicTitles")

    /**
     * Built from List<ApiAcademicTitle> as a parameterized type, so each element goes through the
     * ApiAcademicTitle adapter that the Moshi instance provides.
     */
    private val nullableListOfApiAcademicTitleAdapter: JsonAdapter<List<ApiAcademicTitle>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiAcademicTitle::class.java),
            emptySet(), "academicTitles")

    @Volatile
    private var constructorRef: Constructor<ApiAcademicTitlesResponse>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ApiAcademicTitlesResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiAcademicTitlesResponse {
        var academicTitles: List<ApiAcademicTitle>? = null
        // Starts with every bit set; only bit 0 is used, and it tracks academicTitles.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    academicTitles = nullableListOfApiAcademicTitleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means the key was present, even with a JSON null value. An empty object, or
        // one without the key, leaves -1 and takes the reflective path.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ApiAcademicTitlesResponse(
                    academicTitles = academicTitles
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<ApiAcademicTitlesResponse> = this.constructorRef ?:
            ApiAcademicTitlesResponse::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // With mask -1 the constructor uses the default null for academicTitles, so the result
            // equals one built directly with null.
            localConstructor.newInstance(
                    academicTitles,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiAcademicTitlesResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("academicTitles")
        nullableListOfApiAcademicTitleAdapter.toJson(writer, value.academicTitles)
        writer.endObject()
    }
}
