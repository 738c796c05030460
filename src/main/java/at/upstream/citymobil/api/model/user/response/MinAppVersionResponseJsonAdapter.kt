/*
 * Converts MinAppVersionResponse to and from a JSON object with one known key, android, whose
 * nested object goes through the adapter Moshi returns for MinAppVersionResponseAndroid. Reading
 * leaves android null when the key is absent or its value is null, and skips any other key
 * together with its value. Writing needs a non-null response and passes android, possibly null, to
 * that nested adapter.
 */
package at.upstream.citymobil.api.model.user.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MinAppVersionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MinAppVersionResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("android")

    private val nullableMinAppVersionResponseAndroidAdapter: JsonAdapter<MinAppVersionResponseAndroid?> =
        moshi.adapter<MinAppVersionResponseAndroid?>(MinAppVersionResponseAndroid::class.java, emptySet(), "android")

    /**
     * 43 equals the string length: 21 for the prefix, 21 for MinAppVersionResponse and 1 for the
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(43).apply {
        append("GeneratedJsonAdapter(").append("MinAppVersionResponse").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): MinAppVersionResponse {
        var android: MinAppVersionResponseAndroid? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> android = nullableMinAppVersionResponseAndroidAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MinAppVersionResponse(
            android = android
        )
    }

    override fun toJson(writer: JsonWriter, value: MinAppVersionResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("android")
        nullableMinAppVersionResponseAndroidAdapter.toJson(writer, value.android)
        writer.endObject()
    }
}
