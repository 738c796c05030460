/*
 * Builds a FavoritePaymentOption from the API entity, keeping its id and converting the brand with
 * ApiPaymentBrandMapper's toPaymentBrand extension.
 */
package at.upstream.salsa.api.services.mappers.payment

import at.upstream.salsa.api.services.entities.payment.ApiFavoritePaymentOption
import app.payment.FavoritePaymentOption

object ApiFavoritePaymentOptionMapper {
    fun ApiFavoritePaymentOption.mapFavoritePaymentOption() = FavoritePaymentOption(
        id = this.id,
        brand = with(ApiPaymentBrandMapper) { paymentBrand.toPaymentBrand() }
    )
}
