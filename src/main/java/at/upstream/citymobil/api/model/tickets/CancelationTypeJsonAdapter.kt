/*
 * Converts CancelationType objects to and from JSON objects with five keys. fromJson reads the
 * keys in any order, keeps each value and clears one bit of an Int mask for each key seen. It then
 * builds the object through a cached reflective constructor that fills in defaults for properties
 * whose bits are still set. toJson writes all five keys in a fixed order.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CancelationTypeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CancelationType>() {
    /**
     * selectName returns the position of a matched key in this list, so this order must match the
     * branch numbers and mask bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
        "percentage", "fixFee")

    /**
     * One Int adapter serves id, percentage and fixFee; the "id" field name is only used in
     * Moshi's error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<CancelationType>? = null

    /**
     * Capacity 37 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 15
     * for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("CancelationType").append(')')
    }

    override fun fromJson(reader: JsonReader): CancelationType {
        // These zeros are placeholders: if a key is absent, its mask bit stays set and the
        // constructor uses its own default instead.
        var id: Int? = 0
        var name: String? = null
        var description: String? = null
        var percentage: Int? = 0
        var fixFee: Int? = 0
        // A cleared bit marks a property read from JSON; set bits make the constructor use its default
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    // A JSON null for a non-null Int throws here instead of falling back to the
                    // default.
                    if(id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }

                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Each key clears its own bit; after reading id and name, the mask is
                    // 0xfffffffc and bits 2 to 4 still request defaults.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    percentage = intAdapter.fromJson(reader)
                    if(percentage == null) {
                        throw Util.unexpectedNull("percentage", "percentage", reader)
                    }

                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    fixFee = intAdapter.fromJson(reader)
                    if(fixFee == null) {
                        throw Util.unexpectedNull("fixFee", "fixFee", reader)
                    }
                    mask = mask and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown keys return -1; both the name and its whole value, even a nested
                    // object, are skipped so the loop stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<CancelationType>? = constructorRef
        if (localConstructor == null) {
            // The signature is the five property types followed by an Int mask and the marker
            // type, which selects the constructor that applies defaults.
            localConstructor = CancelationType::class.java.getDeclaredConstructor(Integer.TYPE,
                String::class.java, String::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The final null fills the marker parameter, which exists only to tell this constructor
        // apart from the others.
        return localConstructor.newInstance(
            id,
            name,
            description,
            percentage,
            fixFee,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: CancelationType?) {
        // A null value is refused here; nullSafe() wraps the adapter to write JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("percentage")
        intAdapter.toJson(writer, value.percentage)
        writer.name("fixFee")
        intAdapter.toJson(writer, value.fixFee)
        writer.endObject()
    }
}
