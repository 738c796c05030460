/*
 * Maps each offer to product.copy with the offer set, so each emission yields a product carrying
 * that offer.
 */
package at.upstream.salsa.features.configurator.students

import at.upstream.salsa.api.services.entities.offer.ApiOffer
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct

import io.reactivex.rxjava3.functions.Function

internal class ProductOfferMapper(private val product: ApiOrderProduct) : Function<ApiOffer, ApiOrderProduct> {
  override fun apply(offer: ApiOffer): ApiOrderProduct = product.copy(offer = offer)
}
