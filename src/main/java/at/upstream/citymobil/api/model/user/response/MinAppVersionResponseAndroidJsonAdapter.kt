/*
 * Converts MinAppVersionResponseAndroid to and from a JSON object whose only known key is
 * minVersion. Reading tolerates absence: a missing key, a JSON null or an object with only unknown
 * keys all give an instance with minVersion null, and extra keys are skipped along with their
 * values. Writing names minVersion and hands the value, null included, to the String adapter.
 */
package at.upstream.citymobil.api.model.user.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MinAppVersionResponseAndroidJsonAdapter(moshi: Moshi) :
    JsonAdapter<MinAppVersionResponseAndroid>() {

    private val options: JsonReader.Options = JsonReader.Options.of("minVersion")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "minVersion")

    /**
     * 50 matches the built string: a 21-character prefix, 28 characters of class name and the
     * closing parenthesis.
     */
    override fun toString(): String = StringBuilder(50).apply {
        append("GeneratedJsonAdapter(").append("MinAppVersionResponseAndroid").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): MinAppVersionResponseAndroid {
        var minVersion: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> minVersion = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MinAppVersionResponseAndroid(
            minVersion = minVersion
        )
    }

    override fun toJson(writer: JsonWriter, value: MinAppVersionResponseAndroid?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minVersion")
        nullableStringAdapter.toJson(writer, value.minVersion)
        writer.endObject()
    }
}
