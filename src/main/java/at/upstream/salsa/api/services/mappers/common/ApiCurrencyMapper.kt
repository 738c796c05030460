/*
 * Translates each ApiPrice currency into the Price.Currency constant of the same name. The when
 * has no else branch, so each new constant needs its own branch here.
 */
package at.upstream.salsa.api.services.mappers.common

import at.upstream.salsa.api.services.entities.price.ApiPrice
import at.upstream.api.model.salsa.Price.Currency

internal object ApiCurrencyMapper {
    fun ApiPrice.Currency.toCurrency(): Currency {
        return when (this) {
            ApiPrice.Currency.EURO_CENT -> Currency.EURO_CENT
            ApiPrice.Currency.CH_RAPPEN -> Currency.CH_RAPPEN
            ApiPrice.Currency.UK_PENCE -> Currency.UK_PENCE
        }
    }
}
