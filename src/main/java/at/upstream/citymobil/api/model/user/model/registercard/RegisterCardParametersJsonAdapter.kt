/*
 * Converts RegisterCardParameters to and from a JSON object with ten nullable string keys. Reading
 * walks the object once. It matches each name against a fixed options table, whose order sets both
 * the branch index and the bit cleared in a presence mask. It then builds the instance through the
 * Kotlin defaults constructor, which is found by reflection and cached. Writing emits the ten keys
 * in the same order. Both directions share one nullable String adapter from the given Moshi
 * instance.
 */
package at.upstream.citymobil.api.model.user.model.registercard

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegisterCardParametersJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterCardParameters>() {
    private val options: JsonReader.Options

    private val nullableStringAdapter: JsonAdapter<String?>

    /**
     * Caches the reflected constructor. It is volatile so a value written by one thread is seen by
     * others, and a race only repeats the lookup.
     */
    @field:Volatile
    private var constructorRef: Constructor<RegisterCardParameters>? = null

    init {
        // The position of each name here is the index selectName returns, so any reordering must
        // be matched in the when branches and mask bits.
        options = JsonReader.Options.of("firstname", "lastname", "email", "username", "password",
                "address", "city", "zip", "countrycode", "type")
        // One adapter serves all ten fields, since each is a String?.
        nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "firstname")
    }

    override fun fromJson(reader: JsonReader): RegisterCardParameters {
        var firstname: String? = null
        var lastname: String? = null
        var email: String? = null
        var username: String? = null
        var password: String? = null
        var address: String? = null
        var city: String? = null
        var zip: String? = null
        var countryCode: String? = null
        var type: String? = null
        // Each cleared bit marks a field that was present in the JSON; set bits fall back to defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values, so extra keys do not
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that appears twice is read twice; the later value wins and the bit stays
                // cleared.
                0 -> {
                    firstname = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    lastname = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    address = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    zip = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    countryCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructorRef = constructorRef
        val constructor = if (localConstructorRef == null) {
            // Looks up the constructor taking the ten strings plus the Int mask and a marker,
            // which applies each parameter's default where its mask bit is set.
            val genericCtor = RegisterCardParameters::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = genericCtor
            genericCtor
        } else {
            localConstructorRef
        }
        // The trailing null fills the marker parameter.
        return constructor.newInstance(firstname, lastname, email, username, password, address, city, zip, countryCode, type, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: RegisterCardParameters?) {
        // A null value throws; nullSafe() handles nulls before this method is reached.
        val nonNullValue = value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("firstname")
        nullableStringAdapter.toJson(writer, nonNullValue.firstname)
        writer.name("lastname")
        nullableStringAdapter.toJson(writer, nonNullValue.lastname)
        writer.name("email")
        nullableStringAdapter.toJson(writer, nonNullValue.email)
        writer.name("username")
        nullableStringAdapter.toJson(writer, nonNullValue.username)
        writer.name("password")
        nullableStringAdapter.toJson(writer, nonNullValue.password)
        writer.name("address")
        nullableStringAdapter.toJson(writer, nonNullValue.address)
        writer.name("city")
        nullableStringAdapter.toJson(writer, nonNullValue.city)
        writer.name("zip")
        nullableStringAdapter.toJson(writer, nonNullValue.zip)
        writer.name("countrycode")
        nullableStringAdapter.toJson(writer, nonNullValue.countrycode)
        writer.name("type")
        nullableStringAdapter.toJson(writer, nonNullValue.type)
        writer.endObject()
    }

    override fun toString(): String {
        // Produces GeneratedJsonAdapter(RegisterCardParameters).
        return java.lang.StringBuilder(44).apply {
            append("GeneratedJsonAdapter(")
            append("RegisterCardParameters")
            append(')')
        }.toString()
    }
}
