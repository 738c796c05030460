/*
 * Converts ApiOrderProduct to and from JSON with Moshi, reading and writing sixteen named
 * properties through delegate adapters built once in the constructor. fromJson walks the object
 * key by key and keeps each value in a local. It also records in a bit mask which of the sixteen
 * keys it saw. That mask then chooses between a plain constructor call and a reflective call to
 * the Kotlin defaults constructor, which is looked up once and cached. toJson writes the same
 * sixteen keys in the same order and nothing more, so the four further constructor parameters,
 * which the reflective path passes as null, null, null and 0L, never appear in JSON.
 */
package at.upstream.salsa.api.services.entities.order

import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.offer.ApiOffer
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.api.services.entities.user.ApiPassenger
import app.checkout.FileWithOrigin
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime
import transfer.AirportTransferDirection

class ApiOrderProductJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiOrderProduct>() {
    /**
     * The order of these names fixes the index that selectName returns. The when branches 0 to 15
     * in fromJson and the mask bit 1 shl index both depend on it, so inserting a name in the
     * middle shifts every later branch and bit.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "configuratorId",
            "title",
            "type",
            "product",
            "priceOptions",
            "passenger",
            "startLocation",
            "validFrom",
            "validTo",
            "returnDate",
            "airportTransferDirection",
            "quantity",
            "imageUrl",
            "offer",
            "recommendations",
        )

    /**
     * Non-null String adapter for id; fromJson additionally turns a JSON null here into an
     * unexpectedNull error.
     */
    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )
    /**
     * This nullable String adapter is shared by configuratorId, title, startLocation and imageUrl
     * in both directions, so changing it changes all four keys.
     */
    private val configuratorIdAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "configuratorId",
        )
    private val typeAdapter: JsonAdapter<ApiConfigurator.ConfiguratorType?> =
        moshi.adapter(
            ApiConfigurator.ConfiguratorType::class.java,
            emptySet(),
            "type",
        )
    private val productAdapter: JsonAdapter<ApiProduct?> =
        moshi.adapter(
            ApiProduct::class.java,
            emptySet(),
            "product",
        )
    private val priceOptionsAdapter: JsonAdapter<ApiPriceOptions> =
        moshi.adapter(
            ApiPriceOptions::class.java,
            emptySet(),
            "priceOptions",
        )
    private val passengerAdapter: JsonAdapter<ApiPassenger?> =
        moshi.adapter(
            ApiPassenger::class.java,
            emptySet(),
            "passenger",
        )
    /**
     * One nullable OffsetDateTime adapter serves validFrom, validTo and returnDate.
     */
    private val dateTimeAdapter: JsonAdapter<OffsetDateTime?> =
        moshi.adapter(
            OffsetDateTime::class.java,
            emptySet(),
            "validFrom",
        )
    private val transferDirectionAdapter: JsonAdapter<AirportTransferDirection?> =
        moshi.adapter(
            AirportTransferDirection::class.java,
            emptySet(),
            "airportTransferDirection",
        )
    /**
     * A JSON null for quantity is rejected in fromJson rather than mapped to 0.
     */
    private val quantityAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "quantity",
        )
    private val offerAdapter: JsonAdapter<ApiOffer?> =
        moshi.adapter(
            ApiOffer::class.java,
            emptySet(),
            "offer",
        )
    private val recommendationsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "recommendations",
        )

    @Volatile
    private var cachedConstructor: Constructor<ApiOrderProduct>? = null

    override fun fromJson(reader: JsonReader): ApiOrderProduct {
        var id: String? = null
        var configuratorId: String? = null
        var title: String? = null
        var type: ApiConfigurator.ConfiguratorType? = null
        var product: ApiProduct? = null
        var options: ApiPriceOptions? = null
        var passenger: ApiPassenger? = null
        var startLocation: String? = null
        var validFrom: OffsetDateTime? = null
        var validTo: OffsetDateTime? = null
        var returnDate: OffsetDateTime? = null
        var airportTransferDirection: AirportTransferDirection? = null
        // The 0 is only a placeholder: if the key is absent, its mask bit stays set and the
        // reflective path uses the declared default instead.
        var quantity: Int = 0
        var imageUrl: String? = null
        var offer: ApiOffer? = null
        var recommendations: List<String>? = null
        // mask0 starts with every bit set, and each recognised key clears bit 1 shl its options
        // index. After the loop, a set bit in 0..15 means that key never appeared. A key given as
        // explicit null still clears its bit, so the field gets null rather than its default. A
        // repeated key overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a listed name, or -1 for any name not in options.
            when (reader.selectName(this.options)) {
                0 -> {
                    // id, quantity and recommendations reject JSON null via unexpectedNull, which
                    // reports the field and the reader's path; every other key accepts null.
                    id =
                        idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    configuratorId = configuratorIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    title = configuratorIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    type = typeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    product = productAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    options = priceOptionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    passenger = passengerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    startLocation = configuratorIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    validFrom = dateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    validTo = dateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    returnDate = dateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    airportTransferDirection = transferDirectionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    quantity =
                        quantityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "quantity",
                            "quantity",
                            reader,
                        )
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    imageUrl = configuratorIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }

                14 -> {
                    offer = offerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }

                15 -> {
                    recommendations =
                        recommendationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "recommendations",
                            "recommendations",
                            reader,
                        )
                    mask0 = mask0 and 0x8000.inv()
                }

                -1 -> {
                    // On a miss selectName leaves the name unconsumed, so the name is skipped
                    // first and then its value, which may be a whole nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -0x10000 means bits 0 to 15 are all cleared, i.e. all sixteen keys were seen; the casts
        // of id and recommendations then hold because their branches throw on null. For example,
        // if only quantity is missing, bit 0x1000 stays set, mask0 is -0xF000, and the reflective
        // path runs.
        return if (mask0 == -0x10000) {
            // The four parameters after recommendations are omitted here, so they take their
            // declared defaults.
            ApiOrderProduct(
                id = id as String,
                configuratorId = configuratorId,
                title = title,
                type = type,
                product = product,
                priceOptions = options,
                passenger = passenger,
                startLocation = startLocation,
                validFrom = validFrom,
                validTo = validTo,
                returnDate = returnDate,
                airportTransferDirection = airportTransferDirection,
                quantity = quantity,
                imageUrl = imageUrl,
                offer = offer,
                recommendations = recommendations as List<String>,
            )
        } else {
            // These are the twenty declared parameter types followed by the Int mask and the
            // DefaultConstructorMarker that Kotlin appends to a defaults constructor. They must
            // match ApiOrderProduct's primary constructor exactly, or getDeclaredConstructor
            // throws NoSuchMethodException.
            val localConstructor: Constructor<ApiOrderProduct>? =
                cachedConstructor ?: ApiOrderProduct::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    ApiConfigurator.ConfiguratorType::class.java,
                    ApiProduct::class.java,
                    ApiPriceOptions::class.java,
                    ApiPassenger::class.java,
                    String::class.java,
                    OffsetDateTime::class.java,
                    OffsetDateTime::class.java,
                    OffsetDateTime::class.java,
                    AirportTransferDirection::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    ApiOffer::class.java,
                    List::class.java,
                    FileWithOrigin::class.java,
                    FileWithOrigin::class.java,
                    FileWithOrigin::class.java,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { cachedConstructor = it }
            // The three nulls and 0L fill the four parameters not read from JSON. mask0 still has
            // bits 16 to 19 set from its initial -1, so those four take their defaults, as does
            // each of the first sixteen whose key was missing. The final null fills the marker
            // slot.
            localConstructor!!.newInstance(
                id,
                configuratorId,
                title,
                type,
                product,
                options,
                passenger,
                startLocation,
                validFrom,
                validTo,
                returnDate,
                airportTransferDirection,
                quantity,
                imageUrl,
                offer,
                recommendations,
                null,
                null,
                null,
                0L,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes all sixteen keys in the options order. A null property still goes through its
     * adapter, and whether its pair appears is left to the writer's serializeNulls setting. The
     * four parameters outside options are not written, so they do not survive a round trip.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: ApiOrderProduct?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(
            writer,
            value_.id,
        )
        writer.name("configuratorId")
        configuratorIdAdapter.toJson(
            writer,
            value_.configuratorId,
        )
        writer.name("title")
        configuratorIdAdapter.toJson(
            writer,
            value_.title,
        )
        writer.name("type")
        typeAdapter.toJson(
            writer,
            value_.type,
        )
        writer.name("product")
        productAdapter.toJson(
            writer,
            value_.product,
        )
        writer.name("priceOptions")
        priceOptionsAdapter.toJson(
            writer,
            value_.priceOptions,
        )
        writer.name("passenger")
        passengerAdapter.toJson(
            writer,
            value_.passenger,
        )
        writer.name("startLocation")
        configuratorIdAdapter.toJson(
            writer,
            value_.startLocation,
        )
        writer.name("validFrom")
        dateTimeAdapter.toJson(
            writer,
            value_.validFrom,
        )
        writer.name("validTo")
        dateTimeAdapter.toJson(
            writer,
            value_.validTo,
        )
        writer.name("returnDate")
        dateTimeAdapter.toJson(
            writer,
            value_.returnDate,
        )
        writer.name("airportTransferDirection")
        transferDirectionAdapter.toJson(
            writer,
            value_.airportTransferDirection,
        )
        writer.name("quantity")
        // quantity is always written, including when it holds the constructor's default value.
        quantityAdapter.toJson(
            writer,
            value_.quantity,
        )
        writer.name("imageUrl")
        configuratorIdAdapter.toJson(
            writer,
            value_.imageUrl,
        )
        writer.name("offer")
        offerAdapter.toJson(
            writer,
            value_.offer,
        )
        writer.name("recommendations")
        recommendationsAdapter.toJson(
            writer,
            value_.recommendations,
        )
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiOrderProduct)"
}
