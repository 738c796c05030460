/*
 * Converts UserCard to and from a JSON object with Moshi. The constructor resolves one delegate
 * adapter per property type up front. fromJson matches each key against options by index, decodes
 * the value through the matching delegate and clears that index's bit in a mask. It then builds
 * the result through UserCard's default-argument constructor, which it looks up reflectively and
 * caches in constructorRef. toJson walks the properties in the same order as options and writes
 * each under its key.
 */
package at.upstream.citymobil.api.model.user.model.cardtype

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import java.util.Date

/**
 * The Moshi instance must supply Long, String, Date and CardType adapters, and a failed lookup is
 * thrown while this adapter is being built, not on first use.
 */
class UserCardJsonAdapter(moshi: Moshi) : JsonAdapter<UserCard>() {

    /**
     * Key order fixes the indices selectName returns, from id at 0 to financialInstitution at 13.
     * The same index picks the branch in fromJson and the bit cleared in the mask, so reordering
     * entries means changing both.
     */
    private val options = JsonReader.Options.of(
        "id",
        "tagId",
        "issuingStatus",
        "extUser",
        "extPassword",
        "extContractId",
        "cardTypeId",
        "validFrom",
        "createdAt",
        "validTo",
        "tenantUserId",
        "cardType",
        "maskedPan",
        "financialInstitution"
    )

    /**
     * javaObjectType asks for boxed java.lang.Long to match the nullable Long? properties. One
     * adapter per value type is shared by every property of that type, and the name passed is only
     * the first such property.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "tagId"
    )

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java,
        emptySet(),
        "validFrom"
    )

    private val nullableCardTypeAdapter: JsonAdapter<CardType?> = moshi.adapter(
        CardType::class.java,
        emptySet(),
        "cardType"
    )

    @Volatile
    private var constructorRef: Constructor<UserCard>? = null

    /**
     * The capacity of 30 exactly fits the 30-character result GeneratedJsonAdapter(UserCard).
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(")
        append("UserCard")
        append(')')
    }

    override fun fromJson(reader: JsonReader): UserCard {
        // Locals start as null, the same value the UserCard defaults give, so an absent property
        // ends up null either way.
        var id: Long? = null
        var tagId: String? = null
        var issuingStatus: String? = null
        var extUser: String? = null
        var extPassword: String? = null
        var extContractId: String? = null
        var cardTypeId: Long? = null
        var validFrom: Date? = null
        var createdAt: Date? = null
        var validTo: Date? = null
        var tenantUserId: Long? = null
        var cardType: CardType? = null
        var maskedPan: String? = null
        var financialInstitution: String? = null
        // Each bit still set marks a property that falls back to its default value
        var mask = -1

        // beginObject throws if the next token is not an object, so a JSON null or array here
        // fails instead of producing a card.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not listed there.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still clears the bit and passes null, which in the
                    // result matches an absent key. A repeated key overwrites the earlier value.
                    id = nullableLongAdapter.fromJson(reader)
                    // -1 and 0xfffffffe leave 0xfffffffe, clearing bit 0, and each later branch
                    // clears bit n for index n.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    tagId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    issuingStatus = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    extUser = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    extPassword = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    extContractId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    cardTypeId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    validFrom = nullableDateAdapter.fromJson(reader)
                    // Example: with only id and validFrom in the JSON, bits 0 and 7 are cleared
                    // and mask ends as 0xffffff7e.
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    createdAt = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    validTo = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    tenantUserId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    cardType = nullableCardTypeAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    maskedPan = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    financialInstitution = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is left positioned after this object.
        reader.endObject()
        // The synthetic constructor takes the fourteen properties, then the int mask and a marker.
        // These parameter types must match UserCard's declaration exactly, or
        // getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<UserCard> = constructorRef ?: UserCard::class.java.getDeclaredConstructor(
            Long::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Long::class.javaObjectType,
            Date::class.java,
            Date::class.java,
            Date::class.java,
            Long::class.javaObjectType,
            CardType::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        )
            .also { constructorRef = it }
        // For each set bit the constructor ignores the passed argument and applies that property's
        // default. Only bits 0 to 13 matter, and the higher bits stay set. The trailing null fills
        // the marker slot.
        return localConstructor.newInstance(
            id,
            tagId,
            issuingStatus,
            extUser,
            extPassword,
            extContractId,
            cardTypeId,
            validFrom,
            createdAt,
            validTo,
            tenantUserId,
            cardType,
            maskedPan,
            financialInstitution,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: UserCard?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in options order. For a null property the delegate emits a
        // JSON null, which Moshi's writer drops together with its name unless serializeNulls is
        // enabled.
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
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
        writer.name("createdAt")
        nullableDateAdapter.toJson(writer, value.createdAt)
        writer.name("validTo")
        nullableDateAdapter.toJson(writer, value.validTo)
        writer.name("tenantUserId")
        nullableLongAdapter.toJson(writer, value.tenantUserId)
        writer.name("cardType")
        // The nested value's shape is decided by the CardType adapter obtained from Moshi.
        nullableCardTypeAdapter.toJson(writer, value.cardType)
        writer.name("maskedPan")
        nullableStringAdapter.toJson(writer, value.maskedPan)
        writer.name("financialInstitution")
        nullableStringAdapter.toJson(writer, value.financialInstitution)
        // Matches the beginObject above. Without it the object stays open and the writer's output
        // is incomplete.
        writer.endObject()
    }
}
