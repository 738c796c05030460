/*
 * Converts AbstractUserState to and from a JSON object with ten named fields. Reading walks the
 * object once. It matches each name against a fixed option list, keeps each value in a local and
 * clears one mask bit for each optional field it finds. It then builds the instance through a
 * cached reflective constructor that takes the mask and fills defaults for fields that were
 * absent. Writing emits all ten fields in a fixed order.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@SuppressWarnings("unused", "DEPRECATION")
class AbstractUserStateJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AbstractUserState>() {
    /**
     * Option indexes follow this list order, so the when branches in fromJson must keep the same
     * numbering; a name outside the list selects -1.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "name", "userDescription", "customerDescription",
            "tenantUserDescription", "userState", "customerState", "tenantUserState", "allowsLogin",
            "allowsBooking")

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * One string adapter serves all four text fields; it yields null for an explicit JSON null,
     * which those properties accept.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Shared by all five flags; a null it returns is rejected in fromJson with unexpectedNull, so
     * a JSON null for a flag throws instead of becoming false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "userState")

    /**
     * Looked up on the first read and reused afterwards; volatile so other threads see the stored
     * value, and two racing threads both store an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AbstractUserState>? = null

    /**
     * Capacity 39 is the exact length of the result: 21 for the prefix, 17 for the class name, 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("AbstractUserState").append(')')
        }

    override fun fromJson(reader: JsonReader): AbstractUserState {
        var id: Long? = null
        var name: String? = null
        var userDescription: String? = null
        var customerDescription: String? = null
        var tenantUserDescription: String? = null
        // These false values only initialize the locals; when a flag is absent its mask bit stays
        // set and the constructor applies the class default instead.
        var userState: Boolean = false
        var customerState: Boolean = false
        var tenantUserState: Boolean = false
        var allowsLogin: Boolean = false
        var allowsBooking: Boolean = false
        // A cleared bit tells the defaults constructor that the property was read from JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value and clears the same mask bit again.
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Bit n matches constructor parameter n, so name clears bit 1; id has no
                    // default, so no step clears bit 0. Example: JSON with only id and userState
                    // leaves mask0 at 0xffffffdf, so every other optional property takes its
                    // default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    userDescription = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    customerDescription = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    tenantUserDescription = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    userState = booleanAdapter.fromJson(reader)
                            ?:
                            throw Util.unexpectedNull("userState", "userState", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    customerState = booleanAdapter.fromJson(reader)
                            ?:
                            throw Util.unexpectedNull("customerState", "customerState", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    tenantUserState = booleanAdapter.fromJson(reader)
                            ?:
                            throw Util.unexpectedNull("tenantUserState", "tenantUserState", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    allowsLogin = booleanAdapter.fromJson(reader)
                            ?:
                            throw Util.unexpectedNull("allowsLogin", "allowsLogin", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    allowsBooking = booleanAdapter.fromJson(reader)
                            ?:
                            throw Util.unexpectedNull("allowsBooking", "allowsBooking", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped with their whole value, including nested objects or
                    // arrays, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructorRef = constructorRef
        if (localConstructorRef == null) {
            // The signature lists the ten property types, then an Int for the mask, then the
            // marker type that selects the constructor which applies defaults.
            localConstructorRef =
                    AbstractUserState::class.java.getDeclaredConstructor(Long::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.java,
                    Boolean::class.java,
                    Boolean::class.java,
                    Boolean::class.java,
                    Boolean::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructorRef
        }

        // A missing id is detected only here, after the whole object is consumed, and throws
        // missingProperty; the trailing null fills the marker parameter.
        val result = localConstructorRef.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            userDescription,
            customerDescription,
            tenantUserDescription,
            userState,
            customerState,
            tenantUserState,
            allowsLogin,
            allowsBooking,
            mask0,
            null
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: AbstractUserState?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten fields are written in the same order every time; for a null text the writer's
        // serializeNulls setting decides whether the name appears at all.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("userDescription")
        nullableStringAdapter.toJson(writer, value.userDescription)
        writer.name("customerDescription")
        nullableStringAdapter.toJson(writer, value.customerDescription)
        writer.name("tenantUserDescription")
        nullableStringAdapter.toJson(writer, value.tenantUserDescription)
        writer.name("userState")
        booleanAdapter.toJson(writer, value.userState)
        writer.name("customerState")
        booleanAdapter.toJson(writer, value.customerState)
        writer.name("tenantUserState")
        booleanAdapter.toJson(writer, value.tenantUserState)
        writer.name("allowsLogin")
        booleanAdapter.toJson(writer, value.allowsLogin)
        writer.name("allowsBooking")
        booleanAdapter.toJson(writer, value.allowsBooking)
        writer.endObject()
    }
}
