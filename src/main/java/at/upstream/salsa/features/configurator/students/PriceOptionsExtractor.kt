/*
 * Maps a Resource of price option lists to its list, turning a missing value into an empty list so
 * that downstream steps never receive null.
 */
package at.upstream.salsa.features.configurator.students

import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.models.common.Resource

import io.reactivex.rxjava3.functions.Function

internal class PriceOptionsExtractor : Function<Resource<List<ApiPriceOptions>>, List<ApiPriceOptions>> {
  override fun apply(resource: Resource<List<ApiPriceOptions>>): List<ApiPriceOptions> = resource.value
    .orEmpty()

  companion object {
    val instance = PriceOptionsExtractor()
  }
}
