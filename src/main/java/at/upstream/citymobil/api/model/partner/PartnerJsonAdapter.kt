/*
 * Converts Partner to and from a JSON object with seven known keys. fromJson matches each key
 * against options by position and skips unknown keys. It clears a bit in mask for each field that
 * has a default and was present, then builds the Partner through Kotlin's default-argument
 * constructor, so an absent active or services gets its declared default. toJson writes every
 * field in a fixed order. The constructor is found by reflection on the first read and cached for
 * later calls.
 */
package at.upstream.citymobil.api.model.partner

import at.upstream.citymobil.api.model.tickets.Service
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class PartnerJsonAdapter(moshi: Moshi) : JsonAdapter<Partner>() {

    @Volatile
    private var constructorRef: Constructor<Partner>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "active", "code", "description", "name", "termsUrl", "services")
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "active")
    /**
     * This one nullable String adapter serves code, description, name and termsUrl. The "code"
     * argument only labels the lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "code")
    private val listOfServiceAdapter: JsonAdapter<List<Service>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Service::class.java), emptySet(), "services")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Partner)"
    }

    override fun fromJson(reader: JsonReader): Partner? {
        // Starts as false, but the constructor ignores this argument while bit 1 of mask is still
        // set. An absent key therefore still falls back to Partner's default.
        var active: Boolean? = false
        reader.beginObject()
        // Each bit still set marks a parameter whose default value the constructor has to use
        var mask = -1
        // Fields without defaults stay null when their key is absent, and their adapters accept
        // JSON null.
        var id: Long? = null
        var code: String? = null
        var description: String? = null
        var name: String? = null
        var termsUrl: String? = null
        var services: List<Service>? = null

        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 for any other name, whose
            // value is skipped. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                }
                1 -> {
                    active = booleanAdapter.fromJson(reader)
                    if (active == null) {
                        throw Util.unexpectedNull("active", "active", reader)
                    }
                    // Clears bit 1 (value 2), the position of active, so the parsed value is used.
                    // A JSON null for active has already thrown above.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    code = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    name = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    termsUrl = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    services = listOfServiceAdapter.fromJson(reader)
                    if (services == null) {
                        throw Util.unexpectedNull("services", "services", reader)
                    }
                    // Clears bit 6 (value 64) for services. With both keys present, mask goes from
                    // -1 to -3 to -67. With neither key present it stays -1 and both defaults
                    // apply.
                    mask = mask and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()

        // The parameter types follow Partner's constructor, plus the Int mask and the marker type
        // that Kotlin adds to its default-argument constructor. If Partner's parameters changed
        // without these, getDeclaredConstructor would throw.
        val localConstructor: Constructor<Partner> = this.constructorRef
            ?: Partner::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // When the services key was absent this passes null, but its mask bit is still set, so
        // emptyList() is used instead. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            id,
            active,
            code,
            description,
            name,
            termsUrl,
            services,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Partner?) {
        // Throws for a null value. The value?. calls below only satisfy the nullable parameter
        // type.
        Objects.requireNonNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value?.id)
        writer.name("active")
        booleanAdapter.toJson(writer, value?.active)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value?.code)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value?.description)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value?.name)
        writer.name("termsUrl")
        nullableStringAdapter.toJson(writer, value?.termsUrl)
        writer.name("services")
        listOfServiceAdapter.toJson(writer, value?.services)
        writer.endObject()
    }
}
