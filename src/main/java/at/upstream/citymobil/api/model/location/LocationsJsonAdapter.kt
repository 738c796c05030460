/*
 * Converts Locations, a type string plus a list of Feature, to and from a JSON object using
 * adapters from the given Moshi instance. fromJson skips unknown keys and tracks the two known
 * ones in a bit mask. It uses the primary constructor when both keys appeared and a cached
 * reflective constructor with defaults otherwise. toJson writes type and then features.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Locations>() {
    public override fun toString(): String = "GeneratedJsonAdapter(Locations)"

    @Volatile
    private var constructorRef: Constructor<Locations>? = null

    /**
     * Index 0 is type and index 1 is features, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "features")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "type")

    private val nullableListOfFeatureAdapter: JsonAdapter<List<Feature>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Feature::class.java),
            emptySet(), "features")

    public override fun fromJson(reader: JsonReader): Locations {
        var type: String? = null
        var features: List<Feature>? = null
        // Bit 0 stands for type and bit 1 for features; both start set, meaning absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    features = nullableListOfFeatureAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, so both keys were present, even if either one held
        // JSON null.
        return if (mask0 == -4) {
            Locations(
                type = type,
                features = features
            )
        } else {
            // With only "type" present, mask0 is -2. Bit 1 stays set, so features takes its
            // default of null through the constructor that accepts the mask and a marker argument.
            val localConstructor = constructorRef
                    ?: Locations::class.java.getDeclaredConstructor(String::class.java,
                            List::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            // Reflection wraps any exception thrown by the constructor in an
            // InvocationTargetException.
            localConstructor.newInstance(type, features, mask0, null)
        }
    }

    /**
     * A null value throws instead of being written as JSON null, and wrapping this adapter with
     * nullSafe handles that case.
     */
    public override fun toJson(writer: JsonWriter, value_: Locations?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("features")
        nullableListOfFeatureAdapter.toJson(writer, value_.features)
        writer.endObject()
    }
}
