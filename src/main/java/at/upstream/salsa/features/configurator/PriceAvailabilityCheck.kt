/*
 * Decides whether present price options have a price for the relevant moment. That moment is the
 * start of the first validity in the options' validity configurator when one exists, otherwise the
 * current time in the Vienna zone. Absent options give false; otherwise the result is true exactly
 * when findPrice returns non-null.
 */
package at.upstream.salsa.features.configurator

import app.format.toViennaZone
import app.optionals.orNull
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import io.reactivex.rxjava3.functions.Function
import org.threeten.bp.OffsetDateTime
import java.util.Optional

internal class PriceAvailabilityCheck : Function<Optional<ApiPriceOptions>, Boolean> {

    companion object {
        /**
         * Stateless, so one shared instance is exposed as a static field for Java callers.
         */
        @JvmField
        val PRICE_AVAILABILITY_CHECK: Function<Optional<ApiPriceOptions>, Boolean> =
            PriceAvailabilityCheck()
    }

    override fun apply(priceOptions: Optional<ApiPriceOptions>): Boolean {
        return isPriceAvailable(priceOptions)
    }

    private fun isPriceAvailable(priceOptions: Optional<ApiPriceOptions>): Boolean {
        return priceOptions
            .orNull()?.let { options ->
                val time =
                    priceOptions
                        .orNull()?.validityConfigurator?.validities?.firstOrNull()?.validFrom
                        ?: OffsetDateTime.now().toViennaZone()

                // Only whether findPrice returns null matters; the found price itself is
                // discarded.
                options.findPrice(time)
            } != null
    }
}
