/*
 * Reads and writes ApiPassengerFields as a JSON object of nine boolean keys named after its
 * properties. fromJson fills nine locals, clears one bit of mask0 for each key it finds and skips
 * unknown keys. If all nine keys appear it calls the primary constructor; otherwise it calls the
 * Kotlin defaults constructor, looked up once by reflection and kept in constructorRef, so missing
 * flags take their class default of false. toJson writes all nine keys in property order. A JSON
 * null for any flag makes the parse fail.
 */
package at.upstream.salsa.api.services.entities.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiPassengerFieldsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPassengerFields>() {
    /**
     * Positions 0 to 8 are the case numbers handled in fromJson, and the bit each case clears is 2
     * to that power.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstname", "lastname",
        "birthdate",
        "zip", "city", "mainResidenceVienna", "matriculationNumber",
        "proofOfAge", "pictureUpload")

    /**
     * One adapter serves all nine flags; the last argument only names the property in error
     * messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "firstname")

    /**
     * Filled on the first parse that misses a key and reused afterwards; volatile so other threads
     * see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApiPassengerFields>? = null

    override fun toString(): String {
        // Capacity 40 is 21 + 18 + 1, the lengths of the three appended parts.
        val sb: StringBuilder = StringBuilder(40).append("GeneratedJsonAdapter(").append("ApiPassengerFields")
        return sb.append(')').toString()
    }

    override fun fromJson(reader: JsonReader): ApiPassengerFields {
        // The locals start as false rather than null because newInstance unboxes them into
        // primitive boolean parameters, which would fail on null; for a missing key this value is
        // ignored in favour of the class default.
        var firstname: Boolean? = false
        var lastname: Boolean? = false
        var birthdate: Boolean? = false
        var zip: Boolean? = false
        var city: Boolean? = false
        var mainResidenceVienna: Boolean? = false
        var matriculationNumber: Boolean? = false
        var proofOfAge: Boolean? = false
        var pictureUpload: Boolean? = false
        reader.beginObject()
        // Every bit starts set, and a key that is read clears its bit; a repeated key overwrites
        // the earlier value and clears the same bit again.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null here fails the parse with the JSON path instead of falling back to
                    // false.
                    firstname = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "firstname", "firstname", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    lastname = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "lastname", "lastname", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    birthdate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "birthdate", "birthdate", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    zip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zip",
                            "zip", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    city = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city",
                            "city", reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    mainResidenceVienna = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull(
                            "mainResidenceVienna", "mainResidenceVienna",
                            reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    matriculationNumber = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull(
                            "matriculationNumber", "matriculationNumber",
                            reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    proofOfAge = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull(
                            "proofOfAge", "proofOfAge", reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    pictureUpload = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull(
                            "pictureUpload", "pictureUpload", reader)
                    mask0 = mask0 and 256.inv()
                }
            }
        }
        reader.endObject()
        // Nine cleared bits turn -1 into -512, so this branch runs only when every key was
        // present, and the !! below never throw because each local only ever holds non-null
        // values. Example: an object with only zip and city clears bits 8 and 16, which leaves
        // -25, and the other seven flags come from the defaults.
        if (mask0 == -512) {
            @Suppress("DEPRECATION")
            return ApiPassengerFields(
                    firstname!!,
                    lastname!!,
                    birthdate!!,
                    zip!!,
                    city!!,
                    mainResidenceVienna!!,
                    matriculationNumber!!,
                    proofOfAge!!,
                    pictureUpload!!
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ApiPassengerFields> =
                    this.constructorRef ?:
                    ApiPassengerFields::class.java.getDeclaredConstructor(
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The mask tells the constructor which arguments to replace with defaults; the
            // trailing null fills the marker parameter, which only tells this constructor apart
            // from the others.
            return localConstructor.newInstance(
                    firstname,
                    lastname,
                    birthdate,
                    zip,
                    city,
                    mainResidenceVienna,
                    matriculationNumber,
                    proofOfAge,
                    pictureUpload,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter,
            value_: ApiPassengerFields?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every flag is written, false ones included, so reading this output back with this
        // adapter takes the primary-constructor path.
        writer.beginObject()
        writer.name("firstname")
        booleanAdapter.toJson(writer, value_.firstname)
        writer.name("lastname")
        booleanAdapter.toJson(writer, value_.lastname)
        writer.name("birthdate")
        booleanAdapter.toJson(writer, value_.birthdate)
        writer.name("zip")
        booleanAdapter.toJson(writer, value_.zip)
        writer.name("city")
        booleanAdapter.toJson(writer, value_.city)
        writer.name("mainResidenceVienna")
        booleanAdapter.toJson(writer, value_.mainResidenceVienna)
        writer.name("matriculationNumber")
        booleanAdapter.toJson(writer, value_.matriculationNumber)
        writer.name("proofOfAge")
        booleanAdapter.toJson(writer, value_.proofOfAge)
        writer.name("pictureUpload")
        booleanAdapter.toJson(writer, value_.pictureUpload)
        writer.endObject()
    }
}
