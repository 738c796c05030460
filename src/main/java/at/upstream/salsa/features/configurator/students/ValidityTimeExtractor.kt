/*
 * Picks validFrom from the first validity in the price options' validity configurator. It falls
 * back to the current time passed through toViennaZone when the optional is empty, a step is null
 * or the list is empty. The current time is read anew on each fallback.
 */
package at.upstream.salsa.features.configurator.students

import app.format.toViennaZone

import app.optionals.orNull

import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions

import io.reactivex.rxjava3.functions.Function

import java.util.Optional

import org.threeten.bp.OffsetDateTime

internal class ValidityTimeExtractor : Function<Optional<ApiPriceOptions>, OffsetDateTime> {
  override fun apply(priceOptions: Optional<ApiPriceOptions>): OffsetDateTime = priceOptions.orNull()
    ?.validityConfigurator
    ?.validities
    ?.firstOrNull()
    ?.validFrom
    ?: OffsetDateTime.now().toViennaZone()

  companion object {
    val instance = ValidityTimeExtractor()
  }
}
