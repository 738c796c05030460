/*
 * Converts Ticket objects to and from JSON objects with Moshi, handing each property to an adapter
 * for its type that is obtained once from the Moshi instance at construction. fromJson reads keys
 * in any order and matches them by position against a fixed name table. It collects the values in
 * locals and records in a bit mask which optional properties appeared. It then builds the Ticket
 * through a constructor found by reflection that takes that mask, so absent properties fall back
 * to the class's defaults, and it caches that constructor for later calls. toJson writes the same
 * 21 keys in the table's order, and validFrom, validTo and ticketStatus must be present and
 * non-null when reading.
 */
package at.upstream.citymobil.api.model.tickets

import at.upstream.api.model.salsa.configurator.TicketValidity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date
import java.util.Objects
import org.threeten.bp.OffsetDateTime

/**
 * Instances hold only adapters and a constructor cache, so one adapter can be reused for many
 * reads and writes.
 */
class TicketJsonAdapter(moshi: Moshi) : JsonAdapter<Ticket>() {
    /**
     * Each name's position is the index that selectName returns, and the when branches in fromJson
     * depend on it: 0 is id and 20 is validity. Inserting or reordering a name here without
     * renumbering those branches sends values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "externalBookingId",
        "tenantReferenceId",
        "externalId",
        "updatedAt",
        "booking",
        "price",
        "renderedTicket",
        "imageMime",
        "aztecCode",
        "validFrom",
        "validTo",
        "numberPlate",
        "vehicleInfo",
        "title",
        "notReusable",
        "vat",
        "ticketStatus",
        "journeyType",
        "productType",
        "validity"
    )

    /**
     * One adapter per Java type serves every property of that type, and the last argument only
     * names a property for Moshi's error messages. javaObjectType asks for the boxed Long, so a
     * JSON null can map to null.
     */
    private val nullableLongAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet<Annotation>(), "id")
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "externalBookingId")
    private val nullableDateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet<Annotation>(), "updatedAt")
    private val nullableBookingAdapter: JsonAdapter<Booking> = moshi.adapter(Booking::class.java, emptySet<Annotation>(), "booking")
    private val nullableDoubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(), "price")
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java, emptySet<Annotation>(), "validFrom")
    /**
     * Requested for the primitive boolean to match notReusable's non-null type; fromJson still
     * guards a null result with an explicit throw.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "notReusable")
    private val ticketStatusAdapter: JsonAdapter<TicketStatus> = moshi.adapter(TicketStatus::class.java, emptySet<Annotation>(), "ticketStatus")
    private val nullableProductTypeAdapter: JsonAdapter<Ticket.ProductType> = moshi.adapter(Ticket.ProductType::class.java, emptySet<Annotation>(), "productType")
    private val nullableTicketValidityAdapter: JsonAdapter<TicketValidity> = moshi.adapter(TicketValidity::class.java, emptySet<Annotation>(), "validity")

    @Volatile
    private var constructorRef: Constructor<Ticket>? = null

    override fun fromJson(reader: JsonReader): Ticket {
        var id: Long? = null
        var externalBookingId: String? = null
        var tenantReferenceId: String? = null
        var externalId: String? = null
        var updatedAt: Date? = null
        var booking: Booking? = null
        var price: Double? = null
        var renderedTicket: String? = null
        var imageMime: String? = null
        var aztecCode: String? = null
        var validFrom: OffsetDateTime? = null
        var validTo: OffsetDateTime? = null
        var numberPlate: String? = null
        var vehicleInfo: String? = null
        var title: String? = null
        // The false here is a placeholder. It is ignored whenever bit 15 of mask0 is still set,
        // because then Ticket's own default applies.
        var notReusable = false
        var vat: Double? = null
        var ticketStatus: TicketStatus? = null
        var journeyType: String? = null
        var productType: Ticket.ProductType? = null
        var validity: TicketValidity? = null
        // Starts with all 32 bits set, and reading the option at index n clears bit n. The
        // constructor treats a still-set bit as "use the default". Example: a body with id, price
        // and the three required keys gives -1 and ~0x1 and ~0x40 = 0xFFFFFFBE, so only id and
        // price take parsed values.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options yields -1. A repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still clears bit 0, so null is passed instead of the
                    // default; only a missing key keeps the default.
                    id = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    externalBookingId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    tenantReferenceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    externalId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    updatedAt = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    booking = nullableBookingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    price = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    renderedTicket = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    imageMime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    aztecCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                // validFrom and validTo leave mask0 alone. An explicit null throws here, and an
                // absent key throws later, when the constructor arguments are built.
                10 -> validFrom = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validFrom", "validFrom", reader)
                11 -> validTo = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validTo", "validTo", reader)
                12 -> {
                    numberPlate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    vehicleInfo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    // A null literal throws instead of falling back to false.
                    notReusable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notReusable", "notReusable", reader)
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }
                16 -> vat = nullableDoubleAdapter.fromJson(reader)
                // Same rule as validFrom: a null value throws at once, and absence throws when the
                // Ticket is built.
                17 -> ticketStatus = ticketStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticketStatus", "ticketStatus", reader)
                18 -> {
                    journeyType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFBFFFF.toInt()
                }
                19 -> {
                    productType = nullableProductTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFF7FFFF.toInt()
                }
                20 -> {
                    validity = nullableTicketValidityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFEFFFFF.toInt()
                }
                -1 -> {
                    // Unknown keys are consumed with their values and ignored, so extra fields do
                    // not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The loop has consumed every key, so the reader now stands at the closing brace that
        // endObject expects.
        reader.endObject()

        // Looks up the constructor whose parameters are the 21 property types followed by an Int
        // mask and the marker type of Kotlin's defaults-aware constructor. This list must mirror
        // Ticket's primary constructor exactly, or getDeclaredConstructor throws
        // NoSuchMethodException.
        val constructorRef = this.constructorRef ?: Ticket::class.java
            .getDeclaredConstructor(
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Date::class.java,
                Booking::class.java,
                Double::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                OffsetDateTime::class.java,
                OffsetDateTime::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Double::class.javaObjectType,
                TicketStatus::class.java,
                String::class.java,
                Ticket.ProductType::class.java,
                TicketValidity::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // Arguments follow the constructor's order. mask0 tells it which parameters to replace
        // with defaults, and the trailing null fills the marker slot. The required properties are
        // checked while these arguments are evaluated, so a missing one throws before newInstance
        // runs.
        return constructorRef.newInstance(
            id,
            externalBookingId,
            tenantReferenceId,
            externalId,
            updatedAt,
            booking,
            price,
            renderedTicket,
            imageMime,
            aztecCode,
            validFrom ?: throw Util.missingProperty("validFrom", "validFrom", reader),
            validTo ?: throw Util.missingProperty("validTo", "validTo", reader),
            numberPlate,
            vehicleInfo,
            title,
            notReusable,
            vat,
            ticketStatus ?: throw Util.missingProperty("ticketStatus", "ticketStatus", reader),
            journeyType,
            productType,
            validity,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Ticket?) {
        // A null value throws NullPointerException with this message, so value!! below cannot
        // fail.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        // Keys go out in the same order as the options table, one name/value pair per property.
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value!!.id)
        writer.name("externalBookingId")
        nullableStringAdapter.toJson(writer, value.externalBookingId)
        writer.name("tenantReferenceId")
        nullableStringAdapter.toJson(writer, value.tenantReferenceId)
        writer.name("externalId")
        nullableStringAdapter.toJson(writer, value.externalId)
        writer.name("updatedAt")
        nullableDateAdapter.toJson(writer, value.updatedAt)
        writer.name("booking")
        nullableBookingAdapter.toJson(writer, value.booking)
        writer.name("price")
        nullableDoubleAdapter.toJson(writer, value.price)
        writer.name("renderedTicket")
        nullableStringAdapter.toJson(writer, value.renderedTicket)
        writer.name("imageMime")
        nullableStringAdapter.toJson(writer, value.imageMime)
        writer.name("aztecCode")
        nullableStringAdapter.toJson(writer, value.aztecCode)
        writer.name("validFrom")
        // validFrom, validTo and ticketStatus use the adapters that fromJson treats as required,
        // so a Ticket's values here are what reading expects to find.
        offsetDateTimeAdapter.toJson(writer, value.validFrom)
        writer.name("validTo")
        offsetDateTimeAdapter.toJson(writer, value.validTo)
        writer.name("numberPlate")
        nullableStringAdapter.toJson(writer, value.numberPlate)
        writer.name("vehicleInfo")
        nullableStringAdapter.toJson(writer, value.vehicleInfo)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("notReusable")
        booleanAdapter.toJson(writer, value.notReusable)
        writer.name("vat")
        nullableDoubleAdapter.toJson(writer, value.vat)
        writer.name("ticketStatus")
        ticketStatusAdapter.toJson(writer, value.ticketStatus)
        writer.name("journeyType")
        nullableStringAdapter.toJson(writer, value.journeyType)
        writer.name("productType")
        nullableProductTypeAdapter.toJson(writer, value.productType)
        writer.name("validity")
        nullableTicketValidityAdapter.toJson(writer, value.validity)
        writer.endObject()
    }

    /**
     * Returns a fixed label, and 28 is its exact length: 21 characters of prefix, 6 for Ticket and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return buildString(28) { append("GeneratedJsonAdapter(").append("Ticket").append(')') }
    }
}
