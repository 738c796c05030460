/*
 * Converts ticket JSON objects to ApiTicket and back with Moshi. The constructor gets one delegate
 * adapter per value type from the Moshi instance. fromJson reads keys in any order into locals,
 * matching them by their index in options, while a bitmask records which defaulted constructor
 * parameters were supplied. If every such key appeared, ApiTicket is built with named arguments;
 * otherwise a reflected constructor that takes the mask is called, so the omitted parameters get
 * their Kotlin defaults. toJson writes all 24 keys back in a fixed order through the same
 * delegates.
 */
package at.upstream.salsa.api.services.entities.ticket

import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.price.ApiPriceWithPeriod
import at.upstream.salsa.api.services.entities.user.ApiPassenger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import transfer.AirportTransferDirection
import app.iso.OrderStatus
import org.threeten.bp.OffsetDateTime
import java.lang.reflect.Constructor

/**
 * The only mutable field is the cached constructor, so repeated reads share one instance without
 * per-call state.
 */
class ApiTicketJsonAdapter(moshi: Moshi) : JsonAdapter<ApiTicket>() {
    /**
     * Key order here sets the index selectName returns, so each index must match its branch in
     * fromJson; for example "status" sits at index 18 and is handled by branch 18, and inserting a
     * key shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("airportTransferDirection",
        "evnoBex", "availableActions", "delivery", "digitalEvnoBex", "foreignPayer",
        "id", "image", "jobTicket", "name", "orderId", "externalId", "passenger", "pdfLocation",
        "price", "productId", "returnDate", "startStation", "status", "subscription",
        "quantity", "validFrom", "validTo", "lastValidityCheck")

    private val nullableAirportTransferDirectionAdapter:
            JsonAdapter<AirportTransferDirection?> =
        moshi.adapter(AirportTransferDirection::class.java, emptySet(),
            "airportTransferDirection")

    /**
     * One Boolean delegate also decodes digitalEvnoBex, foreignPayer and jobTicket; a JSON null
     * comes back as a null result, which fromJson turns into an unexpectedNull error.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "evnoBex")

    private val listOfActionAdapter:
            JsonAdapter<List<ApiTicket.TicketFeature>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, ApiTicket.TicketFeature::class.java),
        emptySet(), "availableActions")

    private val deliveryTypeAdapter: JsonAdapter<ApiProduct.DeliveryType> =
        moshi.adapter(ApiProduct.DeliveryType::class.java, emptySet(),
            "delivery")

    /**
     * Shared by id and productId, the only two keys with no default: both must be present and
     * non-null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by image, name, orderId, externalId, pdfLocation and startStation.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "image")

    private val nullablePassengerAdapter: JsonAdapter<ApiPassenger?> =
        moshi.adapter(ApiPassenger::class.java, emptySet(), "passenger")

    private val nullablePriceAdapter: JsonAdapter<ApiPriceWithPeriod?> =
        moshi.adapter(ApiPriceWithPeriod::class.java, emptySet(), "price")

    /**
     * Reused for returnDate, validFrom, validTo and lastValidityCheck.
     */
    private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(),
            "returnDate")

    private val orderStatusAdapter: JsonAdapter<OrderStatus> =
        moshi.adapter(OrderStatus::class.java, emptySet(),
            "status")

    private val nullableTicketSubscriptionAdapter: JsonAdapter<ApiTicketSubscription?> =
        moshi.adapter(ApiTicketSubscription::class.java, emptySet(), "subscription")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "quantity")

    /**
     * Filled lazily on the first fallback-path read and reused afterwards; volatile makes one
     * thread's write visible to the others, and a race only repeats the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiTicket>? = null

    override fun fromJson(reader: JsonReader): ApiTicket {
        var airportTransferDirection: AirportTransferDirection? = null
        var evnoBex: Boolean = false
        var availableActions: List<ApiTicket.TicketFeature>? = null
        var delivery: ApiProduct.DeliveryType? = null
        var digitalEvnoBex: Boolean = false
        var foreignPayer: Boolean = false
        var id: String? = null
        var image: String? = null
        var jobTicket: Boolean = false
        var name: String? = null
        var orderId: String? = null
        var externalId: String? = null
        var passenger: ApiPassenger? = null
        var pdfLocation: String? = null
        var price: ApiPriceWithPeriod? = null
        var productId: String? = null
        var returnDate: OffsetDateTime? = null
        var startStation: String? = null
        var status: OrderStatus? = null
        var subscription: ApiTicketSubscription? = null
        var quantity: Int = 0
        var validFrom: OffsetDateTime? = null
        var validTo: OffsetDateTime? = null
        var lastValidityCheck: OffsetDateTime? = null
        // All bits start set, meaning use the default; reading a key clears the bit at its
        // constructor parameter position, so bit 0 is airportTransferDirection and bit 25 is
        // lastValidityCheck.
        var mask0 = -1
        reader.beginObject()
        // A key that appears twice is read twice, and the later value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped, so extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Whatever the delegate returns, null included, is kept and bit 0 is cleared,
                    // so an explicit null overrides the constructor default instead of falling
                    // back to it.
                    airportTransferDirection = nullableAirportTransferDirectionAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // Non-null fields reject a JSON null with an error naming the key rather than
                    // falling back to the default.
                    evnoBex = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("evnoBex", "evnoBex", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // An absent list leaves bit 2 set, so ApiTicket's own default applies; only an
                    // explicit null is rejected here.
                    availableActions = listOfActionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("availableActions", "availableActions",
                            reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    delivery = deliveryTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("delivery", "delivery", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    digitalEvnoBex = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("digitalEvnoBex",
                            "digitalEvnoBex", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    foreignPayer = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("foreignPayer", "foreignPayer", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                // No bit is cleared for id (bit 6) or for productId (bit 17) further down: neither
                // has a default, and both are checked for presence only after the loop.
                6 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                7 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    jobTicket = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("jobTicket", "jobTicket", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    // The jump from bit 8 to bit 10 matches the Long parameter at position 9,
                    // which no JSON key fills.
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                10 -> {
                    orderId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                11 -> {
                    externalId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                12 -> {
                    passenger = nullablePassengerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                13 -> {
                    // Bit 14 is skipped because the String parameter at position 14 has no JSON
                    // key.
                    pdfLocation = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                14 -> {
                    price = nullablePriceAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                15 -> productId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productId", "productId", reader)
                16 -> {
                    returnDate = nullableOffsetDateTimeAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                17 -> {
                    startStation = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                18 -> {
                    status = orderStatusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                19 -> {
                    subscription = nullableTicketSubscriptionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                20 -> {
                    quantity = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                21 -> {
                    validFrom = nullableOffsetDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                22 -> {
                    validTo = nullableOffsetDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                23 -> {
                    lastValidityCheck = nullableOffsetDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfc024240 has bits 6, 9, 14, 17 and 26 to 31 set: the two required keys, the two slots
        // no key fills, and the bits past the 26 parameters. So this path runs only when all 22
        // defaulted keys were read, which also makes the casts below hold. For example, a body
        // lacking only "image" leaves bit 7 set, gives 0xfc0242c0, and takes the reflective path.
        if (mask0 == 0xfc024240.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return ApiTicket(

                id = id ?: throw Util.missingProperty("id", "id", reader),
                productId = productId ?: throw Util.missingProperty("productId", "productId",
                    reader),
                passenger = passenger,
                airportTransferDirection = airportTransferDirection,
                evnoBex = evnoBex,
                availableActions = availableActions as List<ApiTicket.TicketFeature>,
                delivery = delivery as ApiProduct.DeliveryType,
                digitalEvnoBex = digitalEvnoBex,
                foreignPayer = foreignPayer,
                image = image,
                jobTicket = jobTicket,
                name = name,
                orderId = orderId,
                externalId = externalId,
                pdfLocation = pdfLocation,
                price = price,
                returnDate = returnDate,
                startStation = startStation,
                status = status as OrderStatus,
                subscription = subscription,
                quantity = quantity,
                validFrom = validFrom,
                validTo = validTo,
                lastValidityCheck = lastValidityCheck
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructorRef = constructorRef
            if (localConstructorRef == null) {
                // The types must match ApiTicket's synthetic defaults constructor exactly: the 26
                // declared parameters, then an Int mask and the marker; any mismatch makes
                // getDeclaredConstructor throw NoSuchMethodException on the first fallback read.
                @Suppress("DEPRECATION_ERROR", "INAPPLICABLE_JVM_NAME")
                localConstructorRef = ApiTicket::class.java.getDeclaredConstructor(

                    AirportTransferDirection::class.java, Boolean::class.javaPrimitiveType,
                    List::class.java, ApiProduct.DeliveryType::class.java,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, ApiPassenger::class.java, String::class.java,
                    String::class.java, ApiPriceWithPeriod::class.java, String::class.java,
                    OffsetDateTime::class.java, String::class.java, OrderStatus::class.java,
                    ApiTicketSubscription::class.java, Integer.TYPE, OffsetDateTime::class.java,
                    OffsetDateTime::class.java, OffsetDateTime::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructorRef
            }
            // Arguments follow the same positional order. For any parameter whose mask bit is
            // still set, the passed value is discarded and the default is computed; this covers
            // the 0L and null at positions 9 and 14 and the false or 0 locals of absent keys.
            // Missing id or productId still throws missingProperty here, and the trailing null
            // fills the marker slot.
            return localConstructorRef.newInstance(
                airportTransferDirection,
                evnoBex,
                availableActions,
                delivery,
                digitalEvnoBex,
                foreignPayer,
                id ?: throw Util.missingProperty("id", "id", reader),
                image,
                jobTicket,
                0L,
                name,
                orderId,
                externalId,
                passenger,
                null,
                pdfLocation,
                price,
                productId ?: throw Util.missingProperty("productId", "productId", reader),
                returnDate,
                startStation,
                status,
                subscription,
                quantity,
                validFrom,
                validTo,
                lastValidityCheck,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiTicket?) {
        // Only non-null values are accepted; a nullSafe() wrapper has to handle null before this
        // point.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in options order, and nulls go through the delegates, so
        // whether a null key appears depends on the writer's serializeNulls setting; the two slots
        // fromJson never fills are not written.
        writer.beginObject()
        writer.name("airportTransferDirection")
        nullableAirportTransferDirectionAdapter.toJson(writer, value_.airportTransferDirection)

        writer.name("evnoBex")
        booleanAdapter.toJson(writer, value_.evnoBex)

        writer.name("availableActions")
        listOfActionAdapter.toJson(writer, value_.availableActions)

        writer.name("delivery")
        deliveryTypeAdapter.toJson(writer, value_.delivery)

        writer.name("digitalEvnoBex")
        booleanAdapter.toJson(writer, value_.digitalEvnoBex)

        writer.name("foreignPayer")
        booleanAdapter.toJson(writer, value_.foreignPayer)

        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)

        writer.name("jobTicket")
        booleanAdapter.toJson(writer, value_.jobTicket)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.name("orderId")
        nullableStringAdapter.toJson(writer, value_.orderId)

        writer.name("externalId")
        nullableStringAdapter.toJson(writer, value_.externalId)

        writer.name("passenger")
        nullablePassengerAdapter.toJson(writer, value_.passenger)

        writer.name("pdfLocation")
        nullableStringAdapter.toJson(writer, value_.pdfLocation)

        writer.name("price")
        nullablePriceAdapter.toJson(writer, value_.price)

        writer.name("productId")
        stringAdapter.toJson(writer, value_.productId)

        writer.name("returnDate")
        nullableOffsetDateTimeAdapter.toJson(writer, value_.returnDate)

        writer.name("startStation")
        nullableStringAdapter.toJson(writer, value_.startStation)

        writer.name("status")
        orderStatusAdapter.toJson(writer, value_.status)

        writer.name("subscription")
        nullableTicketSubscriptionAdapter.toJson(writer, value_.subscription)

        writer.name("quantity")
        intAdapter.toJson(writer, value_.quantity)

        writer.name("validFrom")
        nullableOffsetDateTimeAdapter.toJson(writer, value_.validFrom)

        writer.name("validTo")
        nullableOffsetDateTimeAdapter.toJson(writer, value_.validTo)

        writer.name("lastValidityCheck")
        nullableOffsetDateTimeAdapter.toJson(writer, value_.lastValidityCheck)

        writer.endObject()
    }

    /**
     * Capacity 31 is exactly the length of "GeneratedJsonAdapter(ApiTicket)": 21 + 9 + 1.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ApiTicket").append(')')
    }
}
