/*
 * Reads and writes MobilityPartnerContactDetails as JSON objects with Moshi. fromJson records in a
 * bitmask which of the three keys appeared. It builds the object directly when all three were
 * present, and otherwise through the reflective default-arguments constructor, which it caches in
 * a volatile field. toJson writes all three keys every time, including null values.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MobilityPartnerContactDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MobilityPartnerContactDetails>() {
    /**
     * Filled lazily on first use; racing threads may each look it up, but they all store the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<MobilityPartnerContactDetails>? = null

    /**
     * The order of these names fixes the indices 0, 1 and 2 that fromJson's when branches rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("websiteUrl", "phone", "email")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "websiteUrl")

    override fun fromJson(reader: JsonReader): MobilityPartnerContactDetails {
        var websiteUrl: String? = null
        var phone: String? = null
        var email: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    websiteUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1 (all bits set), clearing bits 1, 2 and 4 leaves -8, so this holds only
        // when all three keys appeared, even if their values were null.
        if (mask0 == -8) {
            return MobilityPartnerContactDetails(
                websiteUrl = websiteUrl,
                phone = phone,
                email = email
            )
        }
        // Missing properties fall back to their defaults via the synthetic constructor
        val localConstructor: Constructor<MobilityPartnerContactDetails> = this.constructorRef
            ?: MobilityPartnerContactDetails::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Each set bit in the mask tells the constructor to use that parameter's default; for
        // example, only phone present gives -1 and ~2 = -3, so websiteUrl and email fall back to
        // null.
        return localConstructor.newInstance(websiteUrl, phone, email, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: MobilityPartnerContactDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("websiteUrl")
        nullableStringAdapter.toJson(writer, value_.websiteUrl)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }

    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("MobilityPartnerContactDetails").append(')')
    }
}
