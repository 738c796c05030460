/*
 * Converts License to and from JSON. fromJson matches the two field names through a prebuilt
 * options table and fills locals, building the License only once the object is closed. toJson
 * writes both fields in fixed order through the same string adapter.
 */
package at.upstream.citymobil.feature.license.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LicenseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<License>() {
    /**
     * Index 0 is license and 1 is license_url; selectName returns these positions, matching the
     * when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("license", "license_url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "license")

    override fun fromJson(reader: JsonReader): License {
        var license: String? = null
        var license_url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped together with their value; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> license = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("license", "license", reader)
                1 -> license_url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("license_url",
                        "license_url", reader)
            }
        }
        reader.endObject()
        // An explicit JSON null already threw unexpectedNull above; an absent key reaches here as
        // null and throws missingProperty.
        return License(
                license = license ?: throw Util.missingProperty("license", "license", reader),
                license_url = license_url ?: throw Util.missingProperty("license_url", "license_url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: License?) {
        if (value_ == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("license")
        stringAdapter.toJson(writer, value_.license)
        writer.name("license_url")
        stringAdapter.toJson(writer, value_.license_url)
        writer.endObject()
    }

    override fun toString(): kotlin.String = buildString(29) {
        append("GeneratedJsonAdapter(").append("License").append(')')
    }
}
