/*
 * Converts ApiPassenger objects to and from JSON objects with eight named keys. Seven string
 * properties share one String adapter, and birthdate uses a LocalDate adapter. fromJson scans keys
 * by their index in options and records each key it sees by clearing one bit in a mask. It then
 * calls either the full constructor or Kotlin's default-argument constructor, so absent keys keep
 * their declared defaults. That second constructor is looked up by reflection once and cached in
 * constructorRef, while toJson writes every property back in a fixed order.
 */
package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.LocalDate
import java.lang.reflect.Constructor

class ApiPassengerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiPassenger>() {
    /**
     * The key positions here fix the indices matched in fromJson, from 0 for firstname to 7 for
     * instituteName, and the same order decides which mask bit each key clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstname", "lastname",
        "birthdate", "zip", "city", "matriculationNumber", "institute", "instituteName")

    /**
     * The result of this adapter is taken as nullable, so a JSON null passes through to the
     * property instead of failing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "firstname")
    private val localDateAdapter: JsonAdapter<LocalDate?> =
        moshi.adapter(LocalDate::class.java, emptySet(), "birthdate")

    /**
     * Caches the default-argument constructor; concurrent first calls may each look it up and
     * store it, and any of those lookups can be used.
     */
    @Volatile
    private var constructorRef: Constructor<ApiPassenger>? = null

    override fun fromJson(reader: JsonReader): ApiPassenger {
        var firstname: String? = null
        var lastname: String? = null
        var birthdate: LocalDate? = null
        var zip: String? = null
        var city: String? = null
        var matriculationNumber: String? = null
        var institute: String? = null
        var instituteName: String? = null
        // Starts with every bit set, and bit n is cleared when the key at options index n is read,
        // even if its value is JSON null. A bit still set at the end means that parameter takes
        // its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // body don't stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // firstname
                    firstname = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // lastname
                    lastname = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // birthdate
                    birthdate = localDateAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    // zip
                    zip = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    // city
                    city = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    // matriculationNumber
                    matriculationNumber = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    // institute
                    institute = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    // instituteName
                    instituteName = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // Equality holds only when all eight low bits were cleared, meaning every key was present.
        // For example, a body with only firstname and zip leaves mask 0xfffffff6, which goes to
        // the else branch.
        if (mask == 0xffffff00.toInt()) {
            @Suppress("UNCHECKED_CAST") return ApiPassenger(firstname, lastname,
                    birthdate, zip, city, matriculationNumber, institute, instituteName)
        } else {
            // The Int mask tells the constructor which of the eight parameters to replace with
            // their defaults, and the trailing null fills the marker parameter, which exists to
            // match that constructor's signature.
            val localConstructor: Constructor<ApiPassenger>? = this.constructorRef
            return (localConstructor ?: ApiPassenger::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, LocalDate::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }).newInstance(firstname, lastname, birthdate, zip,
                city, matriculationNumber, institute, instituteName, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiPassenger?) {
        // Null values are refused here; callers that need to write null must use the nullSafe
        // wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstname")
        stringAdapter.toJson(writer, value_.firstname)
        writer.name("lastname")
        stringAdapter.toJson(writer, value_.lastname)
        writer.name("birthdate")
        localDateAdapter.toJson(writer, value_.birthdate)
        writer.name("zip")
        stringAdapter.toJson(writer, value_.zip)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("matriculationNumber")
        stringAdapter.toJson(writer, value_.matriculationNumber)
        writer.name("institute")
        stringAdapter.toJson(writer, value_.institute)
        writer.name("instituteName")
        stringAdapter.toJson(writer, value_.instituteName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiPassenger)"
}
