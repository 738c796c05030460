/*
 * Carries gross, net and optional tax amounts in a currency, plus optional monthly gross and net
 * values, and is Serializable.
 */
package at.upstream.salsa.api.services.entities.price

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ApiPriceWithPeriod(
    val gross: Long,
    val net: Long,
    val tax: Long?,
    val currency: ApiPrice.Currency,
    val monthlyGross: Long?,
    val monthlyNet: Long?
) : Serializable
