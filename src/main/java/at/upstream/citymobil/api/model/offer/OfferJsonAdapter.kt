/*
 * Converts between JSON objects and Offer values for Moshi, covering forty-six properties under
 * fixed JSON names. The field initializers resolve one delegate adapter per distinct value type
 * from the supplied Moshi, and both fromJson and toJson route every property through those
 * delegates. fromJson accepts names in any order and records which ones appeared in two bitmasks.
 * If every name appeared, it calls Offer's constructor directly; otherwise it calls a defaults
 * constructor found by reflection and cached in constructorRef after the first lookup. toJson
 * writes every property back under the same names, in the same order as options.
 */
package at.upstream.citymobil.api.model.offer

import at.upstream.citymobil.api.model.journey.response.BookingActionTypeEnum
import at.upstream.citymobil.api.model.journey.response.ProductInfoTypeModel
import at.upstream.citymobil.api.model.journey.response.ProductOption
import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date
import org.threeten.bp.OffsetDateTime

/**
 * Uses the Moshi instance only during construction. Every delegate adapter is looked up eagerly in
 * the field initializers, so if Moshi cannot supply an adapter for one of the property types,
 * creating this adapter throws rather than the first parse. After that the only state kept between
 * calls is the cached constructor, so one instance can serve many reads and writes.
 */
class OfferJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Offer>() {
    /**
     * The position of each name here is the index that selectName returns and that the when
     * branches in fromJson switch on. Indices 0 to 31 map to bits 0 to 31 of mask0, and indices 32
     * to 45 map to bits 0 to 13 of mask1. Inserting or reordering a name therefore shifts every
     * later branch and bit, and also changes the constant in the all-present check.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("offerId",
            "providerId",
            "productReference",
            "externalBookingReference",
            "teaser",
            "descriptionLong",
            "descriptionShort",
            "title",
            "price",
            "priceWithTaxUnreduced",
            "vat",
            "type",
            "priority",
            "priceInfoType",
            "operator",
            "terms",
            "categories",
            "productOptions",
            "bookingActionType",
            "bookingActionUrl",
            "phoneNumber",
            "identityCardNumberRequired",
            "startLocationRequired",
            "endLocationRequired",
            "startLocationLocationGroupId",
            "municipalities",
            "startLocations",
            "orderId",
            "bookedAt",
            "currency",
            "validity",
            "validFrom",
            "validTo",
            "productType",
            "addressRequired",
            "buyerMustBeOwner",
            "matriculationNumberRequired",
            "ageLessThan",
            "ageGreaterThan",
            "zipOneOf",
            "viaPrintText",
            "zoneSequenceText",
            "ticketConfigurator",
            "userAgreements",
            "allowedKernZoneStart",
            "allowedKernZoneEnd")

    /**
     * Shared by every nullable String property, including offerId, providerId, title, phoneNumber,
     * orderId, currency and viaPrintText. The trailing name passed to moshi.adapter only labels
     * the lookup in error messages, so it names the first property that uses the adapter rather
     * than all of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "offerId")

    /**
     * Requested for the primitive double type and shared by price and vat, both of which fromJson
     * refuses to leave null.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType
            , emptySet(), "price")

    /**
     * Requested for the boxed Double class, so priceWithTaxUnreduced can carry a JSON null through
     * to Offer. This primitive-versus-boxed choice must agree with the parameter types listed in
     * the reflective constructor lookup.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType
            , emptySet(), "priceWithTaxUnreduced")

    /**
     * priority is the only Int property; fromJson checks its result for null and then unboxes it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType
            , emptySet(), "priority")

    private val nullableProductInfoTypeModelAdapter: JsonAdapter<ProductInfoTypeModel?> =
            moshi.adapter<ProductInfoTypeModel?>(ProductInfoTypeModel::class.java, emptySet(),
            "priceInfoType")

    private val nullableOfferTermsAdapter: JsonAdapter<OfferTerms?> =
            moshi.adapter<OfferTerms?>(OfferTerms::class.java, emptySet(), "terms")

    /**
     * listOfStringAdapter and nullableListOfStringAdapter resolve the same List<String> type from
     * Moshi. They differ only in Kotlin nullability, which decides whether fromJson throws on a
     * null result (categories) or keeps it (zipOneOf).
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(
            Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "categories")

    private val nullableListOfProductOptionAdapter: JsonAdapter<List<ProductOption>?> =
            moshi.adapter<List<ProductOption>?>(Types.newParameterizedType(List::class.java,
            ProductOption::class.java), emptySet(), "productOptions")

    private val nullableBookingActionTypeEnumAdapter: JsonAdapter<BookingActionTypeEnum?> =
            moshi.adapter<BookingActionTypeEnum?>(BookingActionTypeEnum::class.java, emptySet(),
            "bookingActionType")

    /**
     * Shared by the six non-null flags: identityCardNumberRequired, startLocationRequired,
     * endLocationRequired, addressRequired, buyerMustBeOwner and matriculationNumberRequired. The
     * two nullable allowedKernZone flags use nullableBooleanAdapter instead.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType
            , emptySet(), "identityCardNumberRequired")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType
            , emptySet(), "startLocationLocationGroupId")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java,
            String::class.java, String::class.java), emptySet(), "municipalities")

    private val listOfFeatureAdapter: JsonAdapter<List<Feature>> =
            moshi.adapter<List<Feature>>(Types.newParameterizedType(List::class.java,
            Feature::class.java), emptySet(), "startLocations")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java,
            emptySet(), "bookedAt")

    private val nullableValidityAdapter: JsonAdapter<Validity?> = moshi.adapter<Validity?>(Validity::class.java,
            emptySet(), "validity")

    private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
            moshi.adapter<OffsetDateTime?>(OffsetDateTime::class.java, emptySet(), "validFrom")

    private val productTypeAdapter: JsonAdapter<ProductType> = moshi.adapter<ProductType>(ProductType::class.java,
            emptySet(), "productType")

    private val nullableAgeRequirementAdapter: JsonAdapter<AgeRequirement?> =
            moshi.adapter<AgeRequirement?>(AgeRequirement::class.java, emptySet(), "ageLessThan")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "zipOneOf")

    private val ticketTypeAdapter: JsonAdapter<TicketType> = moshi.adapter<TicketType>(TicketType::class.java,
            emptySet(), "ticketConfigurator")

    private val listOfUserAgreementAdapter: JsonAdapter<List<UserAgreement>> =
            moshi.adapter<List<UserAgreement>>(Types.newParameterizedType(List::class.java,
            UserAgreement::class.java), emptySet(), "userAgreements")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType
            , emptySet(), "allowedKernZoneStart")

    @Volatile
    private var constructorRef: Constructor<Offer>? = null

    /**
     * Reads one JSON object and builds an Offer; the reader must be positioned at the start of an
     * object. Keys may come in any order and unknown keys are skipped. If a key repeats, the later
     * value replaces the earlier one and its presence bit stays cleared. Non-null properties
     * reject a null result with Util.unexpectedNull, which names the property, its JSON name and
     * the reader's current path.
     */
    override fun fromJson(reader: JsonReader): Offer {
        var offerId: String? = null
        var providerId: String? = null
        var productReference: String? = null
        var externalBookingReference: String? = null
        var teaser: String? = null
        var descriptionLong: String? = null
        var descriptionShort: String? = null
        var title: String? = null
        // Primitive-typed properties start from zero or false instead of null. When their key is
        // absent, the value is still passed to the reflective constructor, and newInstance must
        // unbox it into a primitive parameter; a null there would throw IllegalArgumentException.
        // The placeholder itself is ignored whenever the property's bit stays set, because a set
        // bit tells the defaults constructor to use the property's declared default.
        var price: Double? = 0.0
        var priceWithTaxUnreduced: Double? = null
        var vat: Double? = 0.0
        var type: String? = null
        var priority: Int? = 0
        var priceInfoType: ProductInfoTypeModel? = null
        var operator: String? = null
        var terms: OfferTerms? = null
        // Non-null reference properties such as categories and productType get no placeholder.
        // When absent, they reach newInstance as null, which a reference parameter accepts, and
        // their still-set bit then selects the declared default.
        var categories: List<String>? = null
        var productOptions: List<ProductOption>? = null
        var bookingActionType: BookingActionTypeEnum? = null
        var bookingActionUrl: String? = null
        var phoneNumber: String? = null
        var identityCardNumberRequired: Boolean? = false
        var startLocationRequired: Boolean? = false
        var endLocationRequired: Boolean? = false
        var startLocationLocationGroupId: Long? = 0L
        var municipalities: Map<String, String>? = null
        var startLocations: List<Feature>? = null
        var orderId: String? = null
        var bookedAt: Date? = null
        var currency: String? = null
        var validity: Validity? = null
        var validFrom: OffsetDateTime? = null
        var validTo: OffsetDateTime? = null
        var productType: ProductType? = null
        var addressRequired: Boolean? = false
        var buyerMustBeOwner: Boolean? = false
        var matriculationNumberRequired: Boolean? = false
        var ageLessThan: AgeRequirement? = null
        var ageGreaterThan: AgeRequirement? = null
        var zipOneOf: List<String>? = null
        var viaPrintText: String? = null
        var zoneSequenceText: String? = null
        var ticketConfigurator: TicketType? = null
        var userAgreements: List<UserAgreement>? = null
        // The two allowedKernZone flags are boxed Boolean parameters, so unlike the other flags
        // they start null. They may reach Offer as null when the JSON holds an explicit null.
        var allowedKernZoneStart: Boolean? =null
        var allowedKernZoneEnd: Boolean? = null
        // One bit per property; a cleared bit marks a property present in the JSON
        var mask0 = -1
        // Both masks start with every bit set, meaning absent. mask0 covers indices 0 to 31, and
        // mask1 covers indices 32 to 45 in its low 14 bits; mask1's upper 18 bits are never
        // cleared. Example: a payload holding only price and validTo clears bit 8 of mask0, giving
        // -257, and bit 0 of mask1, giving -2.
        var mask1 = -1

        // beginObject throws if the next token is not the start of an object, so a JSON array or a
        // null at this position is rejected rather than turned into an Offer.
        reader.beginObject()

        while (reader.hasNext()) {
            // selectName consumes a known name and returns its index in options. For a name not in
            // options it returns -1 without consuming the name, which is why the -1 branch must
            // skip the name as well as the value.
            when (reader.selectName(this.options)) {
                0 -> {
                    offerId = this.nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the adapter returned null. An explicit JSON
                    // null therefore counts as present and reaches Offer as null, instead of being
                    // replaced by the property's default.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    providerId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    productReference = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    externalBookingReference = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    teaser = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    descriptionLong = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    descriptionShort = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    title = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    price = this.doubleAdapter.fromJson(reader)
                    if (price == null) {
                        // Rejects a null price before the bit is cleared, so the bit of a non-null
                        // property is only cleared together with a non-null value. The
                        // direct-constructor branch relies on this when it applies !! to the
                        // locals.
                        throw Util.unexpectedNull("price", "price", reader)
                    }
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    priceWithTaxUnreduced = this.nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    vat = this.doubleAdapter.fromJson(reader)
                    if (vat == null) {
                        throw Util.unexpectedNull("vat", "vat", reader)
                    }
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    type = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    priority = this.intAdapter.fromJson(reader)
                    if (priority == null) {
                        throw Util.unexpectedNull("priority", "priority", reader)
                    }
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    priceInfoType = this.nullableProductInfoTypeModelAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    operator = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    terms = this.nullableOfferTermsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    // A JSON null for categories throws here. An absent categories key instead
                    // leaves bit 16 set and the local null, and the defaults constructor decides
                    // the value.
                    categories = this.listOfStringAdapter.fromJson(reader)
                    if (categories == null) {
                        throw Util.unexpectedNull("categories", "categories", reader)
                    }
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    productOptions = this.nullableListOfProductOptionAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    bookingActionType = this.nullableBookingActionTypeEnumAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> {
                    bookingActionUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }
                20 -> {
                    phoneNumber = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 20).inv()
                }
                21 -> {
                    identityCardNumberRequired = this.booleanAdapter.fromJson(reader)
                    if (identityCardNumberRequired == null) {
                        throw Util.unexpectedNull("identityCardNumberRequired",
                                "identityCardNumberRequired", reader)
                    }
                    mask0 = mask0 and (1 shl 21).inv()
                }
                22 -> {
                    startLocationRequired = this.booleanAdapter.fromJson(reader)
                    if (startLocationRequired == null) {
                        throw Util.unexpectedNull("startLocationRequired", "startLocationRequired",
                                reader)
                    }
                    mask0 = mask0 and (1 shl 22).inv()
                }
                23 -> {
                    endLocationRequired = this.booleanAdapter.fromJson(reader)
                    if (endLocationRequired == null) {
                        throw Util.unexpectedNull("endLocationRequired", "endLocationRequired",
                                reader)
                    }
                    mask0 = mask0 and (1 shl 23).inv()
                }
                24 -> {
                    startLocationLocationGroupId = this.longAdapter.fromJson(reader)
                    if (startLocationLocationGroupId == null) {
                        throw Util.unexpectedNull("startLocationLocationGroupId",
                                "startLocationLocationGroupId", reader)
                    }
                    mask0 = mask0 and ((1 shl 24).inv())
                }
                25 -> {
                    municipalities = this.mapOfStringStringAdapter.fromJson(reader)
                    if (municipalities == null) {
                        throw Util.unexpectedNull("municipalities", "municipalities", reader)
                    }
                    mask0 = mask0 and ((1 shl 25).inv())
                }
                26 -> {
                    startLocations = this.listOfFeatureAdapter.fromJson(reader)
                    if (startLocations == null) {
                        throw Util.unexpectedNull("startLocations", "startLocations", reader)
                    }
                    mask0 = mask0 and ((1 shl 26).inv())
                }
                27 -> {
                    orderId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and ((1 shl 27).inv())
                }
                28 -> {
                    bookedAt = this.nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and ((1 shl 28).inv())
                }
                29 -> {
                    currency = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and ((1 shl 29).inv())
                }
                30 -> {
                    validity = this.nullableValidityAdapter.fromJson(reader)
                    mask0 = mask0 and ((1 shl 30).inv())
                }
                31 -> {
                    validFrom = this.nullableOffsetDateTimeAdapter.fromJson(reader)
                    // Index 31 uses the sign bit of mask0: 1 shl 31 is Int.MIN_VALUE, and clearing
                    // it turns an all-absent mask0 of -1 into Int.MAX_VALUE.
                    mask0 = mask0 and ((1 shl 31).inv())
                }
                32 -> {
                    validTo = this.nullableOffsetDateTimeAdapter.fromJson(reader)
                    // From validTo on, the bits restart at bit 0 of mask1. Index 32 is bit 0 and
                    // index 45 is bit 13, so the bit for JSON index n is n minus 32.
                    mask1 = mask1 and ((1 shl 0).inv())
                }
                33 -> {
                    productType = this.productTypeAdapter.fromJson(reader)
                    if (productType == null) {
                        throw Util.unexpectedNull("productType", "productType", reader)
                    }
                    mask1 = mask1 and ((1 shl 1).inv())
                }
                34 -> {
                    addressRequired = this.booleanAdapter.fromJson(reader)
                    if (addressRequired == null) {
                        throw Util.unexpectedNull("addressRequired", "addressRequired",
                                reader)
                    }
                    mask1 = mask1 and ((1 shl 2).inv())
                }
                35 -> {
                    buyerMustBeOwner = this.booleanAdapter.fromJson(reader)
                    if (buyerMustBeOwner == null) {
                        throw Util.unexpectedNull("buyerMustBeOwner", "buyerMustBeOwner",
                                reader)
                    }
                    mask1 = mask1 and ((1 shl 3).inv())
                }
                36 -> {
                    matriculationNumberRequired = this.booleanAdapter.fromJson(reader)
                    if (matriculationNumberRequired == null) {
                        throw Util.unexpectedNull("matriculationNumberRequired",
                                "matriculationNumberRequired", reader)
                    }
                    mask1 = mask1 and ((1 shl 4).inv())
                }
                37 -> {
                    ageLessThan = this.nullableAgeRequirementAdapter.fromJson(reader)
                    mask1 = mask1 and ((1 shl 5).inv())
                }
                38 -> {
                    ageGreaterThan = this.nullableAgeRequirementAdapter.fromJson(reader)
                    mask1 = mask1 and ((1 shl 6).inv())
                }
                39 -> {
                    zipOneOf = this.nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and ((1 shl 7).inv())
                }
                40 -> {
                    viaPrintText = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and ((1 shl 8).inv())
                }
                41 -> {
                    zoneSequenceText = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and ((1 shl 9).inv())
                }
                42 -> {
                    ticketConfigurator = this.ticketTypeAdapter.fromJson(reader)
                    if (ticketConfigurator == null) {
                        throw Util.unexpectedNull("ticketConfigurator", "ticketConfigurator",
                                reader)
                    }
                    mask1 = mask1 and ((1 shl 10).inv())
                }
                43 -> {
                    userAgreements = this.listOfUserAgreementAdapter.fromJson(reader)
                    if (userAgreements == null) {
                        throw Util.unexpectedNull("userAgreements", "userAgreements", reader)
                    }
                    mask1 = mask1 and ((1 shl 11).inv())
                }
                44 -> {
                    allowedKernZoneStart = this.nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and ((1 shl 12).inv())
                }
                45 -> {
                    allowedKernZoneEnd = this.nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and ((1 shl 13).inv())
                }
                -1 -> {
                    // Discards an unknown name together with its whole value, nested objects and
                    // arrays included, so extra fields in the payload do not stop parsing. If the
                    // reader was configured with failOnUnknown, skipValue throws instead.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // endObject consumes the closing brace, leaving the reader after this object. The presence
        // check that follows needs mask0 == 0, meaning all 32 low-index properties were seen. It
        // also needs mask1 == -16384, which is -1 with exactly its low 14 bits cleared (2 to the
        // 14th is 16384), meaning all 14 remaining properties were seen. Otherwise the defaults
        // constructor gets the 46 values, both masks and a null marker. Its parameter type list
        // must match Offer exactly, primitives and boxed types included, or getDeclaredConstructor
        // throws NoSuchMethodException.
        reader.endObject()

        // All properties present: call the primary constructor directly,
        // otherwise use the synthetic defaults constructor with the presence masks
        return if (mask0 == 0 && mask1 == -16384) {
            // Reached only when every key appeared. Each !! applies to a property whose null check
            // ran before its bit was cleared, so none of them can throw here. Example: a single
            // missing key such as validTo leaves mask1 at -16383, which fails the check and sends
            // parsing to the defaults constructor instead.
            @Suppress("UNCHECKED_CAST")
            Offer(
                    offerId = offerId,
                    providerId = providerId,
                    productReference = productReference,
                    externalBookingReference = externalBookingReference,
                    teaser = teaser,
                    descriptionLong = descriptionLong,
                    descriptionShort = descriptionShort,
                    title = title,
                    price = price!!,
                    priceWithTaxUnreduced = priceWithTaxUnreduced,
                    vat = vat!!,
                    type = type,
                    priority = priority!!,
                    priceInfoType = priceInfoType,
                    operator = operator,
                    terms = terms,
                    categories = categories!!,
                    productOptions = productOptions,
                    bookingActionType = bookingActionType,
                    bookingActionUrl = bookingActionUrl,
                    phoneNumber = phoneNumber,
                    identityCardNumberRequired = identityCardNumberRequired!!,
                    startLocationRequired = startLocationRequired!!,
                    endLocationRequired = endLocationRequired!!,
                    startLocationLocationGroupId = startLocationLocationGroupId!!,
                    municipalities = municipalities!!,
                    startLocations = startLocations!!,
                    orderId = orderId,
                    bookedAt = bookedAt,
                    currency = currency,
                    validity = validity,
                    validFrom = validFrom,
                    validTo = validTo,
                    productType = productType!!,
                    addressRequired = addressRequired!!,
                    buyerMustBeOwner = buyerMustBeOwner!!,
                    matriculationNumberRequired = matriculationNumberRequired!!,
                    ageLessThan = ageLessThan,
                    ageGreaterThan = ageGreaterThan,
                    zipOneOf = zipOneOf,
                    viaPrintText = viaPrintText,
                    zoneSequenceText = zoneSequenceText,
                    ticketConfigurator = ticketConfigurator!!,
                    userAgreements = userAgreements!!,
                    allowedKernZoneStart = allowedKernZoneStart,
                    allowedKernZoneEnd = allowedKernZoneEnd
            )

        } else {
            (this.constructorRef
                    ?: Offer::class.java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Double::class.javaPrimitiveType,
                            Double::class.javaObjectType,
                            Double::class.javaPrimitiveType,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            ProductInfoTypeModel::class.java,
                            String::class.java,
                            OfferTerms::class.java,
                            List::class.java,
                            List::class.java,
                            BookingActionTypeEnum::class.java,
                            String::class.java,
                            String::class.java,
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Map::class.java,
                            List::class.java,
                            String::class.java,
                            Date::class.java,
                            String::class.java,
                            Validity::class.java,
                            OffsetDateTime::class.java,
                            OffsetDateTime::class.java,
                            ProductType::class.java,
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            AgeRequirement::class.java,
                            AgeRequirement::class.java,
                            List::class.java,
                            String::class.java,
                            String::class.java,
                            TicketType::class.java,
                            List::class.java,
                            Boolean::class.javaObjectType,
                            Boolean::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }).newInstance(
                offerId, providerId, productReference, externalBookingReference, teaser,
                descriptionLong, descriptionShort, title, price, priceWithTaxUnreduced, vat,
                type, priority, priceInfoType, operator, terms, categories, productOptions,
                bookingActionType, bookingActionUrl, phoneNumber, identityCardNumberRequired,
                startLocationRequired, endLocationRequired, startLocationLocationGroupId,
                municipalities, startLocations, orderId, bookedAt, currency, validity, validFrom,
                validTo, productType, addressRequired, buyerMustBeOwner, matriculationNumberRequired,
                ageLessThan, ageGreaterThan, zipOneOf, viaPrintText, zoneSequenceText,
                ticketConfigurator, userAgreements, allowedKernZoneStart, allowedKernZoneEnd, mask0,
                mask1, null
        )
        }
    }

    /**
     * Writes every property of a non-null Offer as one JSON object, under the same names fromJson
     * reads and in the same order as options. Null values go through the writer's nullValue
     * handling, so whether keys such as offerId appear with null depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Offer?) {
        // Refuses a null Offer with a NullPointerException. Callers that must write null wrap the
        // adapter with nullSafe(), which handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offerId")
        this.nullableStringAdapter.toJson(writer, value_.offerId)
        writer.name("providerId")
        this.nullableStringAdapter.toJson(writer, value_.providerId)
        writer.name("productReference")
        this.nullableStringAdapter.toJson(writer, value_.productReference)
        writer.name("externalBookingReference")
        this.nullableStringAdapter.toJson(writer, value_.externalBookingReference)
        writer.name("teaser")
        this.nullableStringAdapter.toJson(writer, value_.teaser)
        writer.name("descriptionLong")
        this.nullableStringAdapter.toJson(writer, value_.descriptionLong)
        writer.name("descriptionShort")
        this.nullableStringAdapter.toJson(writer, value_.descriptionShort)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, value_.title)
        writer.name("price")
        // price and vat go through the primitive double adapter and are always written as numbers.
        // A NaN or infinite value makes the writer throw unless it is lenient.
        this.doubleAdapter.toJson(writer, value_.price)
        writer.name("priceWithTaxUnreduced")
        this.nullableDoubleAdapter.toJson(writer, value_.priceWithTaxUnreduced)
        writer.name("vat")
        this.doubleAdapter.toJson(writer, value_.vat)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value_.type)
        writer.name("priority")
        this.intAdapter.toJson(writer, value_.priority)
        writer.name("priceInfoType")
        this.nullableProductInfoTypeModelAdapter.toJson(writer, value_.priceInfoType)
        writer.name("operator")
        this.nullableStringAdapter.toJson(writer, value_.operator)
        writer.name("terms")
        this.nullableOfferTermsAdapter.toJson(writer, value_.terms)
        writer.name("categories")
        // categories, municipalities, startLocations, productType, ticketConfigurator and
        // userAgreements go through adapters typed as non-null, matching the null checks in
        // fromJson.
        this.listOfStringAdapter.toJson(writer, value_.categories)
        writer.name("productOptions")
        this.nullableListOfProductOptionAdapter.toJson(writer, value_.productOptions)
        writer.name("bookingActionType")
        this.nullableBookingActionTypeEnumAdapter.toJson(writer, value_.bookingActionType)
        writer.name("bookingActionUrl")
        this.nullableStringAdapter.toJson(writer, value_.bookingActionUrl)
        writer.name("phoneNumber")
        this.nullableStringAdapter.toJson(writer, value_.phoneNumber)
        writer.name("identityCardNumberRequired")
        this.booleanAdapter.toJson(writer, value_.identityCardNumberRequired)
        writer.name("startLocationRequired")
        this.booleanAdapter.toJson(writer, value_.startLocationRequired)
        writer.name("endLocationRequired")
        this.booleanAdapter.toJson(writer, value_.endLocationRequired)
        writer.name("startLocationLocationGroupId")
        this.longAdapter.toJson(writer, value_.startLocationLocationGroupId)
        writer.name("municipalities")
        this.mapOfStringStringAdapter.toJson(writer, value_.municipalities)
        writer.name("startLocations")
        this.listOfFeatureAdapter.toJson(writer, value_.startLocations)
        writer.name("orderId")
        this.nullableStringAdapter.toJson(writer, value_.orderId)
        writer.name("bookedAt")
        this.nullableDateAdapter.toJson(writer, value_.bookedAt)
        writer.name("currency")
        this.nullableStringAdapter.toJson(writer, value_.currency)
        writer.name("validity")
        this.nullableValidityAdapter.toJson(writer, value_.validity)
        writer.name("validFrom")
        this.nullableOffsetDateTimeAdapter.toJson(writer, value_.validFrom)
        writer.name("validTo")
        this.nullableOffsetDateTimeAdapter.toJson(writer, value_.validTo)
        writer.name("productType")
        this.productTypeAdapter.toJson(writer, value_.productType)
        writer.name("addressRequired")
        this.booleanAdapter.toJson(writer, value_.addressRequired)
        writer.name("buyerMustBeOwner")
        this.booleanAdapter.toJson(writer, value_.buyerMustBeOwner)
        writer.name("matriculationNumberRequired")
        this.booleanAdapter.toJson(writer, value_.matriculationNumberRequired)
        writer.name("ageLessThan")
        this.nullableAgeRequirementAdapter.toJson(writer, value_.ageLessThan)
        writer.name("ageGreaterThan")
        this.nullableAgeRequirementAdapter.toJson(writer, value_.ageGreaterThan)
        writer.name("zipOneOf")
        this.nullableListOfStringAdapter.toJson(writer, value_.zipOneOf)
        writer.name("viaPrintText")
        this.nullableStringAdapter.toJson(writer, value_.viaPrintText)
        writer.name("zoneSequenceText")
        this.nullableStringAdapter.toJson(writer, value_.zoneSequenceText)
        writer.name("ticketConfigurator")
        this.ticketTypeAdapter.toJson(writer, value_.ticketConfigurator)
        writer.name("userAgreements")
        this.listOfUserAgreementAdapter.toJson(writer, value_.userAgreements)
        writer.name("allowedKernZoneStart")
        this.nullableBooleanAdapter.toJson(writer, value_.allowedKernZoneStart)
        writer.name("allowedKernZoneEnd")
        this.nullableBooleanAdapter.toJson(writer, value_.allowedKernZoneEnd)
        // Closes the object begun above. Each name call here is paired with exactly one adapter
        // call, since a name left without a value makes the writer throw when the object is
        // closed.
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the Offer type. The buildString capacity of 27 is exactly the
     * length of "GeneratedJsonAdapter(Offer)": 21 characters for the prefix, 5 for Offer and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String {
        return buildString(27) {
            append("GeneratedJsonAdapter(").append("Offer")
            append(')')
        }
    }
}
