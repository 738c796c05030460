/*
 * Holds a required flag useStandardAddress and a nullable address, serialized by Moshi through
 * ApiPutInvoiceRequestJsonAdapter.
 */
package at.upstream.salsa.api.services.entities.invoice

import at.upstream.salsa.api.services.entities.user.ApiAddress
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPutInvoiceRequest(val useStandardAddress: Boolean, val address: ApiAddress?)
