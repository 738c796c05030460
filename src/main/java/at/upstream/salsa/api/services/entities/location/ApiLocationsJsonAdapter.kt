/*
 * Converts between JSON and ApiLocations, whose only field is the "features" list, decoded element
 * by element through a list adapter that Moshi builds. Unknown keys are skipped. A mask bit tells
 * fromJson whether "features" appeared: if present, the constructor is called directly; if absent,
 * a cached reflective default-argument constructor applies the null default declared in
 * ApiLocations. toJson writes the one entry back.
 */
package at.upstream.salsa.api.services.entities.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiLocationsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiLocations>() {
    private val options: JsonReader.Options = JsonReader.Options.of("features")

    /**
     * MutableList::class.java is java.util.List, so this requests an adapter for List<ApiFeature>,
     * and each element goes through whatever ApiFeature adapter Moshi resolves.
     */
    private val featuresAdapter: JsonAdapter<List<ApiFeature>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                ApiFeature::class.java,
            ),
            emptySet(),
            "features",
        )

    @Volatile
    private var cachedConstructor: Constructor<ApiLocations>? = null

    override fun fromJson(reader: JsonReader): ApiLocations {
        var features: List<ApiFeature>? = null

        reader.beginObject()
        // Reading features clears bit 0, so the check below sees -2 when the key appeared and -1
        // when it did not, even if its value was JSON null.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    features = this.featuresAdapter.fromJson(reader)
                    mask = mask and -2
                }
            }
        }
        reader.endObject()
        return if (mask == -2) {
            ApiLocations(features)
        } else {
            // MutableList::class.java is the erased java.util.List parameter type of the
            // default-argument constructor, followed by its int mask and marker.
            val localConstructor =
                this.cachedConstructor ?: ApiLocations::class.java.getDeclaredConstructor(
                    MutableList::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    this.cachedConstructor = it
                }
            // With bit 0 set, the passed features value is replaced by the declared null default.
            localConstructor.newInstance(
                features,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiLocations?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("features")
        this.featuresAdapter.toJson(writer, value.features)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(")
            append("ApiLocations")
            append(')')
        }
}
