/*
 * Converts Details to and from JSON objects with "type" and "features", passing each value to an
 * adapter fetched from Moshi at construction. While reading, a bitmask records which names
 * appeared. When both did, the plain constructor is called; otherwise a defaults constructor is
 * found by reflection and cached in a field.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DetailsJsonAdapter(moshi: Moshi) : JsonAdapter<Details>() {
    /**
     * The order of names fixes the indices that the when branches in fromJson match: 0 for "type"
     * and 1 for "features".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "features")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "type")
    private val listOfFeatureAdapter: JsonAdapter<List<Feature>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Feature::class.java), emptySet(),
                    "features")

    @Volatile
    private var constructorRef: Constructor<Details>? = null

    override fun fromJson(reader: JsonReader): Details {
        reader.beginObject()
        var type: String? = null
        var features: List<Feature>? = null
        // Bits still set mark properties that were absent and take their defaults.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    features = listOfFeatureAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("features", "features", reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1, clearing bit 0 gives -2 and clearing bit 1 gives -4, so -4 means both
        // names were read and the cast to a non-null list holds.
        if (mask0 == -4) {
            return Details(type, features as List<Feature>)
        }
        val localConstructor: Constructor<Details> = this.constructorRef
                ?: Details::class.java.getDeclaredConstructor(String::class.java, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // For example, a mask of -2 (only type read) leaves bit 1 set, so features takes its
        // default.
        return localConstructor.newInstance(type, features, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Details?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("features")
        listOfFeatureAdapter.toJson(writer, value_.features)
        writer.endObject()
    }

    /**
     * 29 is the exact length of "GeneratedJsonAdapter(Details)".
     */
    override fun toString(): String = buildString(29) {
                append("GeneratedJsonAdapter(").append("Details").append(')')
    }
}
