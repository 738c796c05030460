/*
 * Turns JSON objects into ApiAddress values and back with Moshi. fromJson matches each name
 * against options, reads the value with the adapter for its type and clears that property's bit in
 * mask0. When every property was present it calls the constructor directly. Otherwise it calls the
 * synthetic defaults constructor, found once by reflection and cached in constructorRef, and
 * passes the mask so that absent properties keep their Kotlin defaults. toJson writes all fifteen
 * properties in declaration order. The option indexes, the mask bits, the full-mask constant and
 * the reflected parameter list all follow the ApiAddress constructor order and must change
 * together.
 */
package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.address.Salutation
import org.threeten.bp.LocalDate

class ApiAddressJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAddress>() {
    /**
     * selectName returns a name's position in this list, and fromJson's branches and mask bits are
     * keyed by those positions, so entries can only be reordered together with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "primary", "category",
        "careOf", "street", "number", "additional", "city", "zip", "countryCode", "firstName",
        "lastName", "salutation", "externalReference", "validFrom")

    /**
     * One nullable adapter serves all twelve String properties.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "primary")

    private val salutationAdapter: JsonAdapter<Salutation?> =
        moshi.adapter(Salutation::class.java, emptySet(), "salutation")

    private val localDateAdapter: JsonAdapter<LocalDate?> =
        moshi.adapter(LocalDate::class.java, emptySet(), "validFrom")

    @Volatile
    private var constructorRef: Constructor<ApiAddress>? = null

    override fun fromJson(reader: JsonReader): ApiAddress {
        var id: String? = null
        // This false never reaches the built address: when primary is absent its bit stays set,
        // and the defaults constructor supplies true instead.
        var primary: Boolean? = false
        var category: String? = null
        var careOf: String? = null
        var street: String? = null
        var number: String? = null
        var additional: String? = null
        var city: String? = null
        var zip: String? = null
        var countryCode: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var salutation: Salutation? = null
        var externalReference: String? = null
        var validFrom: LocalDate? = null
        // Each set bit marks a property that was absent and takes its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name is read again, and the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // An explicit JSON null for primary throws because Boolean is not nullable,
                    // while a null for a String field is stored as is and still counts as present.
                    primary = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primary", "primary", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    category = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    careOf = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    street = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    number = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    additional = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    city = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    zip = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    countryCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    salutation = salutationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    externalReference = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    validFrom = localDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32768 is -1 with the low 15 bits cleared, so all fifteen properties were read and no
        // default is needed. For example, {"id":"a","street":"X"} clears only bits 0 and 4, which
        // leaves -18 and takes the reflective path.
        if (mask0 == -32768) {
            return ApiAddress(
                id = id,
                primary = primary!!,
                category = category,
                careOf = careOf,
                street = street,
                number = number,
                additional = additional,
                city = city,
                zip = zip,
                countryCode = countryCode,
                firstName = firstName,
                lastName = lastName,
                salutation = salutation,
                externalReference = externalReference,
                validFrom = validFrom
            )
        }
        // The parameter types mirror ApiAddress's fifteen properties, followed by the Int mask and
        // the marker type that Kotlin appends to its defaults constructor.
        val localConstructor: Constructor<ApiAddress> = this.constructorRef
            ?: ApiAddress::class.java.getDeclaredConstructor(
                String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Salutation::class.java, String::class.java, LocalDate::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Passes mask0 so that each bit still set makes the constructor use that property's
        // default, and passes null for the marker parameter.
        return localConstructor.newInstance(
            id, primary, category, careOf, street, number, additional, city, zip, countryCode,
            firstName, lastName, salutation, externalReference, validFrom, mask0, null
        )
    }

    /**
     * Writes every property, nulls included; whether a null value is emitted or its name is
     * dropped depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ApiAddress?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("primary")
        booleanAdapter.toJson(writer, value_.primary)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("careOf")
        stringAdapter.toJson(writer, value_.careOf)
        writer.name("street")
        stringAdapter.toJson(writer, value_.street)
        writer.name("number")
        stringAdapter.toJson(writer, value_.number)
        writer.name("additional")
        stringAdapter.toJson(writer, value_.additional)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("zip")
        stringAdapter.toJson(writer, value_.zip)
        writer.name("countryCode")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("salutation")
        salutationAdapter.toJson(writer, value_.salutation)
        writer.name("externalReference")
        stringAdapter.toJson(writer, value_.externalReference)
        writer.name("validFrom")
        localDateAdapter.toJson(writer, value_.validFrom)
        writer.endObject()
    }

    /**
     * Capacity 32 is the exact length of "GeneratedJsonAdapter(ApiAddress)".
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ApiAddress").append(')')
    }
}
