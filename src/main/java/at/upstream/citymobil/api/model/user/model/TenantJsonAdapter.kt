/*
 * Converts Tenant objects to and from JSON with seven keys that match its properties. fromJson
 * walks the object once and skips unknown keys. It stores each known value in a local and clears
 * that key's bit in mask0. The defaults constructor then fills every field whose bit is still set
 * with its declared default. That constructor is found by reflection on the first parse and reused
 * from constructorRef afterwards. toJson writes all seven keys in declaration order.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TenantJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Tenant>() {
    /**
     * A name's position in this list is both the index selectName returns and the bit cleared in
     * mask0; for example, status is index 6, bit 0x40.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
            "validFrom", "msisdnRequired", "emailRequired", "status")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * This adapter is shared by both Boolean keys, and a JSON null for either one throws rather
     * than falling back to false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "msisdnRequired")

    @Volatile
    private var constructorRef: Constructor<Tenant>? = null

    /**
     * The capacity 28 is the length of the text produced.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Tenant").append(')')
    }

    override fun fromJson(reader: JsonReader): Tenant {
        var id: Long = 0L
        var name: String? = null
        var description: String? = null
        var validFrom: String? = null
        var msisdnRequired: Boolean = false
        var emailRequired: Boolean = false
        var status: String? = null
        // Worked example: a body holding only id and status clears bits 0x1 and 0x40, giving
        // 0xffffffbe. Name, description, validFrom and both flags then take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Only an explicit null is rejected; an absent id keeps the default 0 because
                    // its mask bit stays set.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    validFrom = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    msisdnRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msisdnRequired",
                            "msisdnRequired", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    emailRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailRequired",
                            "emailRequired", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructorRef = constructorRef
        return if (localConstructorRef == null) {
            // The parameter list mirrors the seven properties, followed by the Int mask and the
            // marker type; the marker argument is passed as null.
            val constructor = Tenant::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            // Concurrent first calls may each do this lookup, and every one of them stores the
            // same constructor.
            this.constructorRef = constructor
            constructor.newInstance(id, name, description, validFrom, msisdnRequired,
                    emailRequired, status, mask0, null)
        } else {
            localConstructorRef.newInstance(id, name, description, validFrom, msisdnRequired,
                    emailRequired, status, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Tenant?) {
        // A null Tenant cannot be written directly; callers wrap the adapter with nullSafe to emit
        // a JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("validFrom")
        nullableStringAdapter.toJson(writer, value.validFrom)
        writer.name("msisdnRequired")
        booleanAdapter.toJson(writer, value.msisdnRequired)
        writer.name("emailRequired")
        booleanAdapter.toJson(writer, value.emailRequired)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
