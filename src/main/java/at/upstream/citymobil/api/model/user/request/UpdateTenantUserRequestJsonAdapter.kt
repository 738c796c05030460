/*
 * Reads and writes UpdateTenantUserRequest as JSON through Moshi, keeping the Kotlin default
 * values for keys that are absent. fromJson matches keys by index into locals and tracks in a bit
 * mask which defaulted parameters were seen. It then calls the synthetic defaults constructor
 * through reflection, so every parameter left unset gets its declared default. That constructor is
 * looked up once and cached in a volatile field shared across calls. toJson writes all three keys
 * in a fixed order.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateTenantUserRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdateTenantUserRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "notificationMSISDN",
        "allowDataCollection")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "notificationMSISDN")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "allowDataCollection")

    /**
     * Volatile so that a constructor cached on one thread is visible to others; it starts null
     * until the first fromJson.
     */
    @Volatile
    private var constructorRef: Constructor<UpdateTenantUserRequest>? = null

    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(")
            .append("UpdateTenantUserRequest")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateTenantUserRequest {
        var id: Long? = null
        var notificationMSISDN: String? = null
        var allowDataCollection: Boolean? = null

        reader.beginObject()
        // All bits set means every defaulted parameter takes its default, and each key read clears
        // its bit. id has no default, so its bit is left untouched.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id has no default but may be absent or null here; both cases produce null.
                0 -> id = nullableLongAdapter.fromJson(reader)

                1 -> {
                    notificationMSISDN = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1, because 0xfffffffd keeps every bit but bit 1. The explicit
                    // value, even a JSON null, then replaces the default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    allowDataCollection = nullableBooleanAdapter.fromJson(reader)
                    // Clears bit 2. Reading both optional keys leaves mask0 at -1 with bits 1 and
                    // 2 cleared, which is -7.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Looks up the constructor taking the three values, an int mask and a
        // DefaultConstructorMarker, then caches it. Concurrent first calls may each repeat the
        // same lookup.
        val localConstructor: Constructor<UpdateTenantUserRequest>? = constructorRef
            ?: UpdateTenantUserRequest::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Passes null for the marker; mask0 tells the constructor which arguments to replace with
        // defaults. For example, with only id read, the other two get their defaults, both null.
        val result = localConstructor!!.newInstance(
            id,
            notificationMSISDN,
            allowDataCollection,
            mask0,
            /* DefaultConstructorMarker */ null
        )
        return result
    }

    /**
     * Throws on a null value instead of writing JSON null; wrap the adapter with nullSafe() for
     * nullable output.
     */
    override fun toJson(writer: JsonWriter, value: UpdateTenantUserRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("notificationMSISDN")
        nullableStringAdapter.toJson(writer, value.notificationMSISDN)
        writer.name("allowDataCollection")
        nullableBooleanAdapter.toJson(writer, value.allowDataCollection)
        writer.endObject()
    }
}
