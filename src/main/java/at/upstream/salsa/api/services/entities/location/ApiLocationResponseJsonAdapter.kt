/*
 * Converts between JSON and ApiLocationResponse. It reads only the "locations" key through a
 * delegate ApiLocations adapter and skips every other key. A mask bit records whether that key
 * appeared. If it did, the constructor is called directly; if not, a cached reflective
 * default-argument constructor lets the class supply its null default. toJson always writes the
 * single locations entry.
 */
package at.upstream.salsa.api.services.entities.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiLocationResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiLocationResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("locations")

    private val locationsAdapter: JsonAdapter<ApiLocations?> =
        moshi.adapter(
            ApiLocations::class.java,
            emptySet(),
            "locations",
        )

    @Volatile
    private var cachedConstructor: Constructor<ApiLocationResponse>? = null

    override fun fromJson(reader: JsonReader): ApiLocationResponse {
        var locations: ApiLocations? = null

        reader.beginObject()
        // Reading locations clears bit 0, so -2 means the key was present and -1 means it was
        // absent; for input {} the reflective path runs.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    locations = locationsAdapter.fromJson(reader)
                    mask = mask and -2
                }
            }
        }
        reader.endObject()
        return if (mask == -2) {
            ApiLocationResponse(locations)
        } else {
            // Looked up once and kept in cachedConstructor; the Integer.TYPE and marker parameters
            // match the signature Kotlin gives default-argument constructors.
            val localConstructor =
                this.cachedConstructor ?: ApiLocationResponse::class.java.getDeclaredConstructor(
                    ApiLocations::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    this.cachedConstructor = it
                }
            // Bit 0 set in mask makes the constructor ignore the passed locations and use the
            // declared default instead.
            localConstructor.newInstance(
                locations,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiLocationResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locations")
        this.locationsAdapter.toJson(writer, value.locations)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(")
            append("ApiLocationResponse")
            append(')')
        }
}
