/*
 * Converts LinkMobilityServiceRequest objects to and from JSON with Moshi, using one adapter each
 * for String, Long and Date values, shared across the ten properties. fromJson reads keys in any
 * order and clears one mask bit for each key it recognises. It then builds the object through a
 * cached constructor that fills default values for the rest. toJson writes the ten keys back in
 * the order of the options list.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class LinkMobilityServiceRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinkMobilityServiceRequest>() {
    /**
     * Index order here drives both the when branches and the mask bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardNumber", "tagId",
            "issuingStatus", "extUser", "extPassword", "extContractId", "cardTypeId", "validFrom",
            "validTo", "tenantUserId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "cardNumber")

    /**
     * Long is resolved as its boxed type because cardTypeId and tenantUserId are nullable and
     * their constructor parameters are java.lang.Long.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "cardTypeId")

    /**
     * The Date adapter comes from the Moshi instance at construction time, so the Date format read
     * and written is whatever that instance supplies.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
            emptySet(), "validFrom")

    /**
     * Cached after the first lookup in fromJson; the volatile write lets other threads reuse it.
     */
    @Volatile
    private var constructorRef: Constructor<LinkMobilityServiceRequest>? = null

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("LinkMobilityServiceRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): LinkMobilityServiceRequest {
        var cardNumber: String? = null
        var tagId: String? = null
        var issuingStatus: String? = null
        var extUser: String? = null
        var extPassword: String? = null
        var extContractId: String? = null
        var cardTypeId: Long? = null
        var validFrom: Date? = null
        var validTo: Date? = null
        var tenantUserId: Long? = null
        // Each cleared bit marks a property read from JSON; the others take the constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Every property here accepts JSON null, so no branch throws on null. Because the
            // constructor defaults are all null, a key given as null and an absent key yield the
            // same value.
            when (reader.selectName(options)) {
                0 -> {
                    cardNumber = nullableStringAdapter.fromJson(reader)
                    // Worked case: {"cardNumber":"X","validTo":null} clears bits 0 and 8, giving
                    // mask0 = 0xfffffefe, so the other eight properties take their defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    tagId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    issuingStatus = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    extUser = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    extPassword = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    extContractId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    cardTypeId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    validFrom = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    validTo = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    tenantUserId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Parameter types follow the data class constructor in order, then the Int mask and
        // Kotlin's default-arguments marker. Any change to the data class properties must be
        // mirrored here, in options, and in the branches above.
        val localConstructor: Constructor<LinkMobilityServiceRequest> = this.constructorRef
                ?: LinkMobilityServiceRequest::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, Long::class.javaObjectType, Date::class.java, Date::class.java,
                        Long::class.javaObjectType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // The final null fills the marker parameter, which only serves to select this constructor.
        return localConstructor.newInstance(
            cardNumber,
            tagId,
            issuingStatus,
            extUser,
            extPassword,
            extContractId,
            cardTypeId,
            validFrom,
            validTo,
            tenantUserId,
            mask0,
            null
        )
    }

    /**
     * A null request throws NullPointerException instead of producing JSON null; otherwise the ten
     * keys are written in options order.
     */
    override fun toJson(writer: JsonWriter, value: LinkMobilityServiceRequest?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardNumber")
        nullableStringAdapter.toJson(writer, value.cardNumber)
        writer.name("tagId")
        nullableStringAdapter.toJson(writer, value.tagId)
        writer.name("issuingStatus")
        nullableStringAdapter.toJson(writer, value.issuingStatus)
        writer.name("extUser")
        nullableStringAdapter.toJson(writer, value.extUser)
        writer.name("extPassword")
        nullableStringAdapter.toJson(writer, value.extPassword)
        writer.name("extContractId")
        nullableStringAdapter.toJson(writer, value.extContractId)
        writer.name("cardTypeId")
        nullableLongAdapter.toJson(writer, value.cardTypeId)
        writer.name("validFrom")
        nullableDateAdapter.toJson(writer, value.validFrom)
        writer.name("validTo")
        nullableDateAdapter.toJson(writer, value.validTo)
        writer.name("tenantUserId")
        nullableLongAdapter.toJson(writer, value.tenantUserId)
        writer.endObject()
    }
}
