/*
 * Converts ApiUser objects to and from JSON objects with fourteen named fields, using Moshi's
 * streaming reader and writer. The init block builds a name table and one delegate adapter per
 * field type. fromJson matches each incoming key against that table, decodes its value with the
 * matching delegate and clears one bit in an int mask. It then builds ApiUser directly, or through
 * a constructor found by reflection that takes the mask when keys were missing. toJson walks the
 * same fields in the same order and writes every name, so the table order, the when indices and
 * the mask bits must stay aligned.
 */
package at.upstream.salsa.api.services.entities.user

import app.address.Salutation
import at.upstream.salsa.api.moshi.SerializeNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.LocalDate

internal class ApiUserJsonAdapter(moshi: Moshi) : JsonAdapter<ApiUser>() {
    /**
     * Index i of this table is the value selectName returns for that name, and field i owns mask
     * bit 1 shl i.
     */
    private val options: JsonReader.Options
    private val salutationAdapter: JsonAdapter<Salutation?>
    private val stringAdapter: JsonAdapter<String?>
    private val birthdateAdapter: JsonAdapter<LocalDate?>
    private val academicTitleAdapter: JsonAdapter<ApiAcademicTitle?>
    private val consentsAdapter: JsonAdapter<List<ApiConsent>>
    private val addressAdapter: JsonAdapter<ApiAddress?>
    private val booleanAdapter: JsonAdapter<Boolean?>
    private val activeEventsAdapter: JsonAdapter<List<String>>

    @Volatile
    private var constructor: Constructor<ApiUser>? = null

    init {
        options = JsonReader.Options.of(
            "salutation",
            "firstName",
            "lastName",
            "email",
            "phone",
            "iban",
            "birthdate",
            "matriculationNumber",
            "academicTitle",
            "consents",
            "mainAddress",
            "evnoBexAddress",
            "hasBusinessPartnerReference",
            "activeEvents"
        )
        salutationAdapter = moshi.adapter<Salutation?>(
            Salutation::class.java,
            emptySet(), "salutation"
        )
        // Shared by all five string fields.
        stringAdapter = moshi.adapter<String?>(
            String::class.java,
            emptySet(), "firstName"
        )
        birthdateAdapter = moshi.adapter<LocalDate?>(
            LocalDate::class.java,
            emptySet(), "birthdate"
        )
        // Requested with the SerializeNull qualifier, so Moshi picks the adapter registered for
        // that annotation instead of the plain one for ApiAcademicTitle.
        academicTitleAdapter = moshi.adapter<ApiAcademicTitle?>(
            ApiAcademicTitle::class.java,
            setOf(SerializeNull()),
            "academicTitle"
        )
        // Builds the Java type List<ApiConsent>; passing the bare List class would lose the
        // element type.
        consentsAdapter = moshi.adapter<List<ApiConsent>>(
            Types.newParameterizedType(
                MutableList::class.java,
                ApiConsent::class.java
            ),
            emptySet(), "consents"
        )
        // Shared by mainAddress and evnoBexAddress.
        addressAdapter = moshi.adapter<ApiAddress?>(
            ApiAddress::class.java,
            emptySet(), "mainAddress"
        )
        // The boxed Boolean type is requested so that JSON null can be returned; the primitive
        // type could not hold it.
        booleanAdapter = moshi.adapter<Boolean?>(
            Boolean::class.javaObjectType,
            emptySet(), "hasBusinessPartnerReference"
        )
        activeEventsAdapter = moshi.adapter<List<String>>(
            Types.newParameterizedType(
                MutableList::class.java,
                String::class.java
            ),
            emptySet(), "activeEvents"
        )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiUser)"
    }

    override fun fromJson(reader: JsonReader): ApiUser {
        reader.beginObject()
        var salutation: Salutation? = null
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var phone: String? = null
        var iban: String? = null
        var birthdate: LocalDate? = null
        var matriculationNumber: String? = null
        var academicTitle: ApiAcademicTitle? = null
        var consents: List<ApiConsent>? = null
        var mainAddress: ApiAddress? = null
        var evnoBexAddress: ApiAddress? = null
        var hasBusinessPartnerReference: Boolean? = null
        var activeEvents: List<String>? = null
        // All 32 bits start set, and each key that is read clears its own bit, so a set bit among
        // the low 14 means that key never appeared.
        var mask = -1
        while (reader.hasNext()) {
            // Unknown names give -1 and are skipped together with their value. A repeated key
            // overwrites the earlier value and clears the same bit again.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Salutation, consents and activeEvents reject an explicit JSON null with an
                    // error. The other fields accept null and store it, and a stored null still
                    // counts as present.
                    salutation = salutationAdapter.fromJson(reader)
                    if (salutation == null) {
                        throw Util.unexpectedNull(
                            "salutation",
                            "salutation", reader
                        )
                    }
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    email = stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    phone = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    iban = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    birthdate = birthdateAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    matriculationNumber = stringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    academicTitle = academicTitleAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    consents = consentsAdapter.fromJson(reader)
                    if (consents == null) {
                        throw Util.unexpectedNull(
                            "consents", "consents", reader
                        )
                    }
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    mainAddress = addressAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    evnoBexAddress = addressAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }

                12 -> {
                    hasBusinessPartnerReference = booleanAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }

                13 -> {
                    activeEvents = activeEventsAdapter.fromJson(reader)
                    if (activeEvents == null) {
                        throw Util.unexpectedNull(
                            "activeEvents", "activeEvents", reader
                        )
                    }
                    mask = mask and 0x2000.inv()
                }
            }
        }
        reader.endObject()
        // -0x4000 is -1 with the low 14 bits cleared, which is the result when all 14 keys were
        // read. Example: if only phone (bit 4, 0x10) is absent, mask is -0x4000 + 0x10 = -16368,
        // and the else branch runs.
        return if (mask == -0x4000) {
            // These !! cannot fail, because each of these bits is cleared only after its null
            // check has passed.
            ApiUser(
                salutation!!, firstName, lastName, email,
                phone, iban, birthdate, matriculationNumber,
                academicTitle, consents!!, mainAddress, evnoBexAddress,
                hasBusinessPartnerReference, activeEvents!!
            )
        } else {
            // Some fields were absent: use the synthetic constructor that applies defaults by mask
            var localConstructor = constructor
            if (localConstructor == null) {
                // The parameter types must match ApiUser's fourteen properties in order, followed
                // by the int mask and Moshi's constructor marker. MutableList::class.java is
                // java.util.List at runtime.
                localConstructor = ApiUser::class.java.getDeclaredConstructor(
                    Salutation::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    LocalDate::class.java, String::class.java, ApiAcademicTitle::class.java,
                    MutableList::class.java, ApiAddress::class.java,
                    ApiAddress::class.java, Boolean::class.javaObjectType,
                    MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructor = localConstructor
            }
            // Kotlin's default-argument constructor uses the mask to apply defaults for every
            // parameter whose bit is still set, ignoring the nulls passed for them. The final null
            // fills the marker parameter.
            localConstructor!!.newInstance(
                salutation, firstName, lastName, email, phone, iban,
                birthdate, matriculationNumber, academicTitle, consents,
                mainAddress, evnoBexAddress, hasBusinessPartnerReference,
                activeEvents, mask, null
            )
        }
    }

    /**
     * A null ApiUser is rejected here, so callers that need to write null must wrap this adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ApiUser?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written, even when its value is null. Whether a null field then shows up
        // in the output depends on the writer's serializeNulls setting and on that field's
        // adapter.
        writer.beginObject()
        writer.name("salutation")
        salutationAdapter.toJson(writer, value.salutation)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("iban")
        stringAdapter.toJson(writer, value.iban)
        writer.name("birthdate")
        birthdateAdapter.toJson(writer, value.birthdate)
        writer.name("matriculationNumber")
        stringAdapter.toJson(writer, value.matriculationNumber)
        writer.name("academicTitle")
        academicTitleAdapter.toJson(writer, value.academicTitle)
        writer.name("consents")
        consentsAdapter.toJson(writer, value.consents)
        writer.name("mainAddress")
        addressAdapter.toJson(writer, value.mainAddress)
        writer.name("evnoBexAddress")
        addressAdapter.toJson(writer, value.evnoBexAddress)
        writer.name("hasBusinessPartnerReference")
        booleanAdapter.toJson(writer, value.hasBusinessPartnerReference)
        writer.name("activeEvents")
        activeEventsAdapter.toJson(writer, value.activeEvents)
        writer.endObject()
    }
}
