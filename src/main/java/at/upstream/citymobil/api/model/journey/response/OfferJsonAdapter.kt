/*
 * Converts Offer objects to and from JSON objects with Moshi, one JSON key per constructor
 * property. When the adapter is built, it resolves a delegate adapter for each property type from
 * the supplied Moshi. fromJson reads keys in any order into local variables and records in two bit
 * masks which of the 42 keys appeared. It then builds the Offer through Kotlin's default-argument
 * constructor, found by reflection and cached, so absent keys fall back to any defaults Offer
 * declares. toJson writes every property back in one fixed order using the same delegates.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.api.model.salsa.configurator.Validity
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.offer.AgeRequirement
import at.upstream.citymobil.api.model.tickets.Ticket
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
 * The Moshi instance is used only during construction to look up delegate adapters; it is not kept
 * as a field, so all adapter resolution happens once per OfferJsonAdapter.
 */
class OfferJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Offer>() {

    /**
     * The position of each name here is the index that selectName returns in fromJson, and the bit
     * that index clears in mask0 (0–31) or mask1 (32–41). Reordering or inserting a name shifts
     * those indices, so the when branches, the masks and the constructor argument order must
     * change with it.
     */
    private val options = JsonReader.Options.of("offerId", "providerId", "productReference", "externalBookingReference",
            "teaser", "descriptionLong", "descriptionShort", "title", "price", "priceWithTaxUnreduced", "vat",
            "type", "priority", "priceInfoType", "operator", "terms", "categories", "productOptions",
            "bookingActionType", "bookingActionUrl", "phoneNumber", "identityCardNumberRequired",
            "startLocationRequired", "endLocationRequired", "startLocationLocationGroupId", "municipalities",
            "startLocations", "orderId", "bookedAt", "currency", "validity", "validFrom", "validTo", "productType",
            "addressRequired", "buyerMustBeOwner", "matriculationNumberRequired", "ageLessThan", "zipOneOf",
            "viaPrintText", "zoneSequenceText", "selectedVia")

    /**
     * This one String? adapter is shared by every nullable string property, not just offerId; the
     * trailing name only labels Moshi's error if no adapter can be found for the type.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "offerId")

    /**
     * Built for the primitive double type and shared by price and vat; it backs non-null
     * properties, so fromJson treats a missing result as an error instead of keeping 0.0.
     */
    private val doubleAdapter = moshi.adapter<Double>(Double::class.java, emptySet(), "price")

    /**
     * Uses the boxed Double type so that a JSON null can come back as a Kotlin null for
     * priceWithTaxUnreduced, unlike the primitive doubleAdapter above.
     */
    private val nullableDoubleAdapter = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(),
            "priceWithTaxUnreduced")

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "priority")

    private val nullableProductInfoTypeModelAdapter = moshi.adapter<ProductInfoTypeModel?>(ProductInfoTypeModel::class.java, emptySet(),
            "priceInfoType")

    private val nullableOfferTermsAdapter = moshi.adapter<OfferTerms?>(OfferTerms::class.java, emptySet(), "terms")

    /**
     * Declared with a non-null List type, but fromJson still guards its result with
     * unexpectedNull, so a JSON null for categories fails the parse.
     */
    private val listOfStringAdapter = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "categories")

    /**
     * Despite the name, the declared type is List<ProductOption> without a nullable marker;
     * fromJson assigns its result straight to a nullable local without any null check.
     */
    private val nullableListOfProductOptionAdapter = moshi.adapter<List<ProductOption>>(
            Types.newParameterizedType(List::class.java, ProductOption::class.java), emptySet(), "productOptions")

    private val nullableBookingActionTypeEnumAdapter = moshi.adapter<BookingActionTypeEnum?>(BookingActionTypeEnum::class.java, emptySet(),
            "bookingActionType")

    /**
     * Shared by all eight Boolean properties; each use in fromJson throws on a null result, so a
     * JSON null never becomes false.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "identityCardNumberRequired")

    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "startLocationLocationGroupId")

    /**
     * Reads and writes municipalities as a JSON object whose keys and values are both strings.
     */
    private val mapOfStringStringAdapter = moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java,
            String::class.java, String::class.java), emptySet(), "municipalities")

    private val listOfFeatureAdapter = moshi.adapter<List<Feature>>(Types.newParameterizedType(List::class.java,
            Feature::class.java), emptySet(), "startLocations")

    /**
     * bookedAt uses java.util.Date while validFrom and validTo use OffsetDateTime, so the Moshi
     * instance must have adapters registered for both types or construction fails.
     */
    private val nullableDateAdapter = moshi.adapter<Date?>(Date::class.java, emptySet(), "bookedAt")

    private val nullableValidityAdapter = moshi.adapter<Validity?>(Validity::class.java, emptySet(), "validity")

    private val nullableOffsetDateTimeAdapter = moshi.adapter<OffsetDateTime?>(OffsetDateTime::class.java, emptySet(), "validFrom")

    /**
     * productType is required to be non-null when present; fromJson throws on a null result from
     * this adapter.
     */
    private val productTypeAdapter = moshi.adapter<Ticket.ProductType>(Ticket.ProductType::class.java, emptySet(), "productType")

    private val nullableAgeRequirementAdapter = moshi.adapter<AgeRequirement?>(AgeRequirement::class.java, emptySet(), "ageLessThan")

    /**
     * Same parameterized type as listOfStringAdapter but kept separately; zipOneOf uses it without
     * a null check, whereas categories rejects null.
     */
    private val nullableListOfStringAdapter = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "zipOneOf")

    @Volatile
    private var constructorRef: (Constructor<Offer>)? = null

    /**
     * Sizes the builder to the exact length of the text and then appends the same pieces, so the
     * result is always the string "GeneratedJsonAdapter(Offer)".
     */
    override fun toString() = "GeneratedJsonAdapter(Offer)".length.let { length ->
        StringBuilder(length).apply {
            append("GeneratedJsonAdapter(").append("Offer").append(')')
        }.toString()
    }

    /**
     * Reads one JSON object into an Offer. Each recognised key is decoded by its delegate adapter
     * and clears its bit in mask0 or mask1. Unknown keys are skipped, and a JSON null for a
     * non-null property throws. A repeated key simply overwrites the earlier value, since clearing
     * a bit twice changes nothing. An empty object leaves both masks at -1, so every property
     * comes from its default or its placeholder.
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
        // The 0.0, 0, 0L and false initial values are only placeholders for primitive parameters.
        // When a key is absent its mask bit stays set, and the default-argument constructor
        // replaces the placeholder with the declared default if one exists.
        var price = 0.0
        var priceWithTaxUnreduced: Double? = null
        var vat = 0.0
        var type: String? = null
        var priority = 0
        var priceInfoType: ProductInfoTypeModel? = null
        var operator: String? = null
        var terms: OfferTerms? = null
        var categories: List<String>? = null
        var productOptions: List<ProductOption>? = null
        var bookingActionType: BookingActionTypeEnum? = null
        var bookingActionUrl: String? = null
        var phoneNumber: String? = null
        var identityCardNumberRequired = false
        var startLocationRequired = false
        var endLocationRequired = false
        var startLocationLocationGroupId = 0L
        var municipalities: Map<String, String>? = null
        var startLocations: List<Feature>? = null
        var orderId: String? = null
        var bookedAt: Date? = null
        var currency: String? = null
        var validity: Validity? = null
        var validFrom: OffsetDateTime? = null
        var validTo: OffsetDateTime? = null
        var productType: Ticket.ProductType? = null
        var addressRequired = false
        var buyerMustBeOwner = false
        var matriculationNumberRequired = false
        var ageLessThan: AgeRequirement? = null
        var zipOneOf: List<String>? = null
        var viaPrintText: String? = null
        var zoneSequenceText: String? = null
        var selectedVia = false
        // Both masks start with all 32 bits set, meaning "not supplied". For example,
        // {"offerId":"a","price":2.5} clears bit 0 and bit 8, giving mask0 = 0xfffffefe, while
        // mask1 stays -1.
        var mask0 = -1
        var mask1 = -1
        // beginObject throws if the next token is not an object, so a JSON array or primitive at
        // this position fails before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns its index, or -1 when
            // the key is not in the list.
            when (reader.selectName(options)) {
                0 -> {
                    offerId = nullableStringAdapter.fromJson(reader)
                    // Index 0 clears bit 0: 0xfffffffe is -1 with only its lowest bit removed.
                    // Every branch below follows the same pattern, with bit n cleared for index n.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    providerId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    productReference = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    externalBookingReference = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    teaser = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    descriptionLong = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    descriptionShort = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // Non-null properties reject a null decode through Util.unexpectedNull, naming
                    // both the property and the JSON key. The branch never reaches the mask
                    // update, so a JSON null fails the whole parse rather than falling back to a
                    // default.
                    price = doubleAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("price", "price", reader)

                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    priceWithTaxUnreduced = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    vat = doubleAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("vat", "vat", reader)

                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    priority = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("priority", "priority", reader)

                    // priority is index 12, so the cleared bit is 1 shl 12 = 0x1000, and
                    // 0xffffefff is its complement.
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    priceInfoType = nullableProductInfoTypeModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    operator = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    terms = nullableOfferTermsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    // Unlike productOptions, which accepts null, categories must be a non-null
                    // list whenever the key is present.
                    categories = listOfStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("categories", "categories", reader)

                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    productOptions = nullableListOfProductOptionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    bookingActionType = nullableBookingActionTypeEnumAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    bookingActionUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    phoneNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    identityCardNumberRequired = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("identityCardNumberRequired",
                                    "identityCardNumberRequired", reader)

                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    startLocationRequired = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("startLocationRequired",
                                    "startLocationRequired", reader)

                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    endLocationRequired = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("endLocationRequired", "endLocationRequired",
                                    reader)

                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    // A JSON number too large for a Long, or one with a fraction, makes the long
                    // adapter throw rather than truncating the value.
                    startLocationLocationGroupId = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("startLocationLocationGroupId",
                                    "startLocationLocationGroupId", reader)

                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    municipalities = mapOfStringStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("municipalities", "municipalities", reader)

                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    startLocations = listOfFeatureAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("startLocations", "startLocations", reader)

                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    orderId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    bookedAt = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    currency = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    validity = nullableValidityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                31 -> {
                    validFrom = nullableOffsetDateTimeAdapter.fromJson(reader)
                    // Index 31 is the sign bit of the 32-bit mask. 0x7fffffff already fits in an
                    // Int, so no toInt conversion is needed, unlike the other masks.
                    mask0 = mask0 and 0x7fffffff
                }
                32 -> {
                    validTo = nullableOffsetDateTimeAdapter.fromJson(reader)
                    // mask0 has no free bits left after index 31, so indices 32 to 41 use mask1
                    // starting again at bit 0; validTo (index 32) clears mask1 bit 0.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                33 -> {
                    productType = productTypeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("productType", "productType", reader)

                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                34 -> {
                    addressRequired = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("addressRequired", "addressRequired", reader)

                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                35 -> {
                    buyerMustBeOwner = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("buyerMustBeOwner", "buyerMustBeOwner", reader)

                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                36 -> {
                    matriculationNumberRequired = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("matriculationNumberRequired",
                                    "matriculationNumberRequired", reader)

                    mask1 = mask1 and 0xffffffef.toInt()
                }
                37 -> {
                    ageLessThan = nullableAgeRequirementAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
                38 -> {
                    zipOneOf = nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }
                39 -> {
                    viaPrintText = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffff7f.toInt()
                }
                40 -> {
                    zoneSequenceText = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffeff.toInt()
                }
                41 -> {
                    selectedVia = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("selectedVia", "selectedVia", reader)

                    // selectedVia is index 41, the last key, and it clears mask1 bit 9 (41 minus
                    // 32). Adding a property after it would use mask1 bit 10.
                    mask1 = mask1 and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName must come before skipValue: the first discards the unmatched key,
                    // and the second discards its whole value, including any nested object or
                    // array, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // endObject requires the reader to sit at the closing brace; it runs only after hasNext
        // reports that no keys remain.
        reader.endObject()
        // Reads the volatile cache into a local once, so the null check and the later use see the
        // same reference.
        val localConstructor: Constructor<Offer>? = this.constructorRef
        val constructor: Constructor<Offer>
        if (localConstructor == null) {
            // Parameter types must match Offer's default-argument constructor exactly. Primitive
            // class objects are used for non-null Double, Int, Long and Boolean, and the boxed
            // Double is used for the nullable one. After the 42 property types come two Int masks
            // and Util.DEFAULT_CONSTRUCTOR_MARKER, 45 parameters in all. A mismatch makes
            // getDeclaredConstructor throw NoSuchMethodException on the first parse.
            val localConstructor1: Constructor<Offer> = Offer::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Double::class.java, Double::class.javaObjectType,
                    Double::class.java, String::class.java, Int::class.java, ProductInfoTypeModel::class.java,
                    String::class.java, OfferTerms::class.java, List::class.java, List::class.java,
                    BookingActionTypeEnum::class.java, String::class.java, String::class.java, Boolean::class.java,
                    Boolean::class.java, Boolean::class.java, Long::class.java, Map::class.java, List::class.java,
                    String::class.java, Date::class.java, String::class.java, Validity::class.java,
                    OffsetDateTime::class.java, OffsetDateTime::class.java, Ticket.ProductType::class.java,
                    Boolean::class.java, Boolean::class.java, Boolean::class.java, AgeRequirement::class.java,
                    List::class.java, String::class.java, String::class.java, Boolean::class.java, Int::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)

            // Publishes the constructor to the volatile field so that later fromJson calls skip
            // the reflective lookup.
            localConstructor1.also { this.constructorRef = it }
            constructor = localConstructor1
        } else {
            constructor = localConstructor
        }
        // Arguments follow the same order as the options list, then mask0, mask1, and null for the
        // marker parameter. For any bit still set, the default-argument constructor evaluates that
        // parameter's default instead of the passed placeholder. Exceptions thrown inside Offer's
        // constructor surface wrapped by reflection.
        return constructor.newInstance(offerId, providerId, productReference, externalBookingReference, teaser,
                descriptionLong, descriptionShort, title, price, priceWithTaxUnreduced, vat, type, priority,
                priceInfoType, operator, terms, categories, productOptions, bookingActionType, bookingActionUrl,
                phoneNumber, identityCardNumberRequired, startLocationRequired, endLocationRequired,
                startLocationLocationGroupId, municipalities, startLocations, orderId, bookedAt, currency, validity,
                validFrom, validTo, productType, addressRequired, buyerMustBeOwner, matriculationNumberRequired,
                ageLessThan, zipOneOf, viaPrintText, zoneSequenceText, selectedVia, mask0, mask1, null)
    }

    /**
     * Writes every Offer property under its JSON key, in the same order as the options list,
     * through the delegate adapters chosen for reading.
     */
    override fun toJson(writer: JsonWriter, value: Offer?) {
        if (value == null) {
            // A null Offer is rejected here rather than written as JSON null; callers that need
            // null output must use a null-safe wrapper around this adapter.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offerId")
        // Nullable properties are passed through as-is; whether a null then appears in the output
        // or is dropped with its name depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.offerId)
        writer.name("providerId")
        nullableStringAdapter.toJson(writer, value.providerId)
        writer.name("productReference")
        nullableStringAdapter.toJson(writer, value.productReference)
        writer.name("externalBookingReference")
        nullableStringAdapter.toJson(writer, value.externalBookingReference)
        writer.name("teaser")
        nullableStringAdapter.toJson(writer, value.teaser)
        writer.name("descriptionLong")
        nullableStringAdapter.toJson(writer, value.descriptionLong)
        writer.name("descriptionShort")
        nullableStringAdapter.toJson(writer, value.descriptionShort)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("price")
        // price and vat are written with the primitive double adapter; the value comes from a
        // non-null property, so no null reaches it.
        doubleAdapter.toJson(writer, value.price)
        writer.name("priceWithTaxUnreduced")
        nullableDoubleAdapter.toJson(writer, value.priceWithTaxUnreduced)
        writer.name("vat")
        doubleAdapter.toJson(writer, value.vat)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("priority")
        intAdapter.toJson(writer, value.priority)
        writer.name("priceInfoType")
        nullableProductInfoTypeModelAdapter.toJson(writer, value.priceInfoType)
        writer.name("operator")
        nullableStringAdapter.toJson(writer, value.operator)
        writer.name("terms")
        nullableOfferTermsAdapter.toJson(writer, value.terms)
        writer.name("categories")
        // categories is written even when it is an empty list, producing [], so reading it back
        // clears its mask bit and keeps the empty list.
        listOfStringAdapter.toJson(writer, value.categories)
        writer.name("productOptions")
        nullableListOfProductOptionAdapter.toJson(writer, value.productOptions)
        writer.name("bookingActionType")
        nullableBookingActionTypeEnumAdapter.toJson(writer, value.bookingActionType)
        writer.name("bookingActionUrl")
        nullableStringAdapter.toJson(writer, value.bookingActionUrl)
        writer.name("phoneNumber")
        nullableStringAdapter.toJson(writer, value.phoneNumber)
        writer.name("identityCardNumberRequired")
        booleanAdapter.toJson(writer, value.identityCardNumberRequired)
        writer.name("startLocationRequired")
        booleanAdapter.toJson(writer, value.startLocationRequired)
        writer.name("endLocationRequired")
        booleanAdapter.toJson(writer, value.endLocationRequired)
        writer.name("startLocationLocationGroupId")
        longAdapter.toJson(writer, value.startLocationLocationGroupId)
        writer.name("municipalities")
        mapOfStringStringAdapter.toJson(writer, value.municipalities)
        writer.name("startLocations")
        listOfFeatureAdapter.toJson(writer, value.startLocations)
        writer.name("orderId")
        nullableStringAdapter.toJson(writer, value.orderId)
        writer.name("bookedAt")
        nullableDateAdapter.toJson(writer, value.bookedAt)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value.currency)
        writer.name("validity")
        nullableValidityAdapter.toJson(writer, value.validity)
        writer.name("validFrom")
        nullableOffsetDateTimeAdapter.toJson(writer, value.validFrom)
        writer.name("validTo")
        nullableOffsetDateTimeAdapter.toJson(writer, value.validTo)
        writer.name("productType")
        // productType is always written because it is non-null on Offer, which keeps toJson output
        // readable by fromJson's non-null check on this key.
        productTypeAdapter.toJson(writer, value.productType)
        writer.name("addressRequired")
        booleanAdapter.toJson(writer, value.addressRequired)
        writer.name("buyerMustBeOwner")
        booleanAdapter.toJson(writer, value.buyerMustBeOwner)
        writer.name("matriculationNumberRequired")
        booleanAdapter.toJson(writer, value.matriculationNumberRequired)
        writer.name("ageLessThan")
        nullableAgeRequirementAdapter.toJson(writer, value.ageLessThan)
        writer.name("zipOneOf")
        nullableListOfStringAdapter.toJson(writer, value.zipOneOf)
        writer.name("viaPrintText")
        nullableStringAdapter.toJson(writer, value.viaPrintText)
        writer.name("zoneSequenceText")
        nullableStringAdapter.toJson(writer, value.zoneSequenceText)
        writer.name("selectedVia")
        booleanAdapter.toJson(writer, value.selectedVia)
        // Closes the object opened by beginObject. Every property above is written inside it, so
        // all of them are nested in a single JSON object.
        writer.endObject()
    }
}
