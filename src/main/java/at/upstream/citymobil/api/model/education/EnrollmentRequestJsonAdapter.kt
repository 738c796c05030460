/*
 * Reads and writes EnrollmentRequest as a JSON object with seven keys, one per property. fromJson
 * stores each recognised key in a local and clears that parameter's bit in mask0. birthdate has no
 * default, so it must be present and non-null. The defaults constructor, found by reflection once
 * and cached in constructorRef, then fills every still-masked optional parameter with its null
 * default. toJson writes all seven keys in declaration order, passing null values on to the
 * property adapters.
 */
package at.upstream.citymobil.api.model.education

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.LocalDate

class EnrollmentRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EnrollmentRequest>() {

    /**
     * Index order must match the when branches in fromJson: 0 is firstName through 6 is
     * semesterAfterDay.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstName",
            "lastName", "birthdate", "zip", "matriculationNumber", "institutionId",
            "semesterAfterDay")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "firstName")

    /**
     * Declared nullable, but fromJson turns a null result from it into an error because birthdate
     * is required.
     */
    private val localDateAdapter: JsonAdapter<LocalDate?> =
            moshi.adapter<LocalDate?>(LocalDate::class.java, emptySet(), "birthdate")

    /**
     * Built the same way as localDateAdapter, but its null results are kept, since
     * semesterAfterDay is optional.
     */
    private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> =
            moshi.adapter<LocalDate?>(LocalDate::class.java, emptySet(), "semesterAfterDay")

    @Volatile
    private var constructorRef: Constructor<EnrollmentRequest>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("EnrollmentRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): EnrollmentRequest {
        reader.beginObject()
        var firstName: String? = null
        var lastName: String? = null
        var birthdate: LocalDate? = null
        var zip: String? = null
        var matriculationNumber: String? = null
        var institutionId: String? = null
        var semesterAfterDay: LocalDate? = null
        // Bit n stands for constructor parameter n; a set bit means "apply the default", and -1
        // starts with all bits set.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    // For example, if only firstName and zip are present, mask0 goes from -1 to -2
                    // here and to -10 at zip.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // Bit 2 is never cleared because birthdate has no default, and a JSON null for
                    // it fails at once.
                    birthdate = localDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthdate",
                            "birthdate", reader)
                }
                3 -> {
                    zip = nullableStringAdapter.fromJson(reader)
                    // This is bit 3, not bit 2, because bits follow parameter positions and
                    // position 2 is birthdate.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    matriculationNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    institutionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    semesterAfterDay = nullableLocalDateAdapter.fromJson(reader)
                    // Bit 6 is the last parameter; bit 7 and higher stay set and have no matching
                    // parameter.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup lists the seven property types in constructor order, then the int mask and
        // the marker type.
        @Suppress("DEPRECATION")
        val localConstructor: Constructor<EnrollmentRequest> = this.constructorRef ?:
            EnrollmentRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, LocalDate::class.java, String::class.java, String::class.java,
                String::class.java, LocalDate::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
                firstName,
                lastName,
                birthdate ?: throw Util.missingProperty("birthdate", "birthdate", reader),
                zip,
                matriculationNumber,
                institutionId,
                semesterAfterDay,
                mask0,
                null)
    }

    /**
     * A null value throws rather than writing JSON null; optional properties are written as nulls
     * through their adapters.
     */
    override fun toJson(writer: JsonWriter, value: EnrollmentRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("birthdate")
        localDateAdapter.toJson(writer, value.birthdate)
        writer.name("zip")
        nullableStringAdapter.toJson(writer, value.zip)
        writer.name("matriculationNumber")
        nullableStringAdapter.toJson(writer, value.matriculationNumber)
        writer.name("institutionId")
        nullableStringAdapter.toJson(writer, value.institutionId)
        writer.name("semesterAfterDay")
        nullableLocalDateAdapter.toJson(writer, value.semesterAfterDay)
        writer.endObject()
    }
}
