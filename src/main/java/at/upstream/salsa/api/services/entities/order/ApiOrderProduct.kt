/*
 * Represents one line of an order, serialized with Moshi: a configured product with its passenger,
 * validity window, quantity and price options. The @Transient fields (photo, proof of age, PDF,
 * createdAt) are left out of JSON. The price is looked up from the price options at a given
 * moment, and validity is checked against the offer's window.
 */
package at.upstream.salsa.api.services.entities.order

import android.graphics.Bitmap
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator.ConfiguratorType
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.offer.ApiOffer
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.api.services.entities.price.ApiPrice
import at.upstream.salsa.api.services.entities.user.ApiPassenger
import app.checkout.FileWithOrigin
import com.squareup.moshi.JsonClass
import app.format.isWithinRange
import app.format.toViennaZone
import transfer.AirportTransferDirection
import org.threeten.bp.OffsetDateTime
import validity.ValidityType
import java.io.File
import java.util.Objects
import java.util.UUID

@JsonClass(generateAdapter = true)
data class ApiOrderProduct(
        val id: String = UUID.randomUUID().toString(),
        val configuratorId: String? = null,
        val title: String? = null,
        val type: ConfiguratorType? = null,
        var product: ApiProduct? = null,
        var priceOptions: ApiPriceOptions? = null,
        val passenger: ApiPassenger? = null,
        var startLocation: String? = null,
        var validFrom: OffsetDateTime? = null,
        var validTo: OffsetDateTime? = null,
        var returnDate: OffsetDateTime? = null,
        var airportTransferDirection: AirportTransferDirection? = null,
        var quantity: Int = 1,
        val imageUrl: String? = null,
        val offer: ApiOffer? = null,
        var recommendations: List<String> = emptyList(),
        @Transient var photo: FileWithOrigin<Bitmap>? = null,
        @Transient var proofOfAge: FileWithOrigin<Bitmap>? = null,
        @Transient var proofOfAgePdf: FileWithOrigin<File>? = null,
        @Transient val createdAt: Long = System.currentTimeMillis()
) {

    /**
     * The hash is built only from validFrom, validTo, product id and passenger, so changing title,
     * quantity or images leaves it unchanged.
     */
    override fun hashCode(): Int {
        return Objects.hash(validFrom, validTo, product?.id, passenger)
    }

    /**
     * When validFrom is null, the current time converted to the Vienna zone is used, so the price
     * can change between reads.
     */
    val price: ApiPrice?
        get() = priceOptions?.findPrice(validFrom ?: OffsetDateTime.now().toViennaZone())

    val isValid: Boolean
        get() {
            // A NOW validity type is always valid; otherwise no offer gives false, no validFrom
            // gives true, and anything else must fall inside the offer's validFrom–validTo range.
            return if (priceOptions?.validityConfigurator?.validityType == ValidityType.NOW)
                true
            else
                offer?.let { o -> validFrom ?.let {f -> f.isWithinRange(o.validity?.validFrom, o.validity?.validTo)} ?: true } ?: false
        }

}
