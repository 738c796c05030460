/*
 * Pairs an optional price options value with a validity time, serving as an RxJava BiFunction
 * combiner. Both inputs pass through unchanged, so an empty optional stays empty in the pair.
 */
package at.upstream.salsa.features.configurator.students

import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions

import io.reactivex.rxjava3.functions.BiFunction

import java.util.Optional

import org.threeten.bp.OffsetDateTime

internal class PriceValidityZipper : BiFunction<Optional<ApiPriceOptions>, OffsetDateTime, Pair<Optional<ApiPriceOptions>, OffsetDateTime>> {
  override fun apply(
    priceOptions: Optional<ApiPriceOptions>,
    validity: OffsetDateTime,
  ): Pair<Optional<ApiPriceOptions>, OffsetDateTime> = Pair(priceOptions, validity)

  companion object {
    val instance = PriceValidityZipper()
  }
}
