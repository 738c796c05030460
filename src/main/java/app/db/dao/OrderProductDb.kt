/*
 * Room entity for one shopping-cart row in the CartProduct table, mirroring an ApiOrderProduct
 * field by field. CartProductDao inserts with REPLACE, so a row with an existing id overwrites the
 * old one. Its oldest-first and cutoff deletion queries read the createdAt value set here.
 */
package app.db.dao

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.offer.ApiOffer
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.user.ApiPassenger
import transfer.AirportTransferDirection
import java.util.UUID
import org.threeten.bp.OffsetDateTime

/**
 * Product in the shopping cart, stored in the CartProduct table
 */
@Entity(
    tableName = "CartProduct"
)
/**
 * Defaults give a fresh random id, quantity 1, an empty image URL and a createdAt of the current
 * epoch milliseconds, so a new row sorts after older ones in getOldestProducts.
 */
data class OrderProductDb(
    @PrimaryKey
    var id: String = UUID.randomUUID().toString(),
    var configuratorId: String? = null,
    var title: String? = null,
    var type: ApiConfigurator.ConfiguratorType? = null,
    var product: ApiProduct? = null,
    var priceOptions: ApiPriceOptions? = null,
    var passenger: ApiPassenger? = null,
    var startLocation: String? = null,
    var validFrom: OffsetDateTime? = null,
    var validTo: OffsetDateTime? = null,
    var quantity: Int = 1,
    var imageUrl: String = "",
    var createdAt: Long = System.currentTimeMillis(),
    var airportTransferDirection: AirportTransferDirection? = null,
    var returnDate: OffsetDateTime? = null,
    var offer: ApiOffer? = null,
    var recommendations: List<String> = listOf()
) {
    /**
     * Hidden from Room. It keeps the order's own id and createdAt, so saving the same order again
     * replaces its row without changing its age. A null imageUrl becomes an empty string.
     */
    @Ignore
    constructor(order: ApiOrderProduct) : this(
        id = order.id,
        configuratorId = order.configuratorId,
        title = order.title,
        type = order.type,
        product = order.product,
        priceOptions = order.priceOptions,
        passenger = order.passenger,
        startLocation = order.startLocation,
        validFrom = order.validFrom,
        validTo = order.validTo,
        quantity = order.quantity,
        imageUrl = order.imageUrl ?: "",
        createdAt = order.createdAt,
        airportTransferDirection = order.airportTransferDirection,
        returnDate = order.returnDate,
        offer = order.offer,
        recommendations = order.recommendations
    )
}
