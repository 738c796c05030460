/*
 * The answer to creating an invoice: the new invoice's id.
 */
package at.upstream.salsa.api.services.entities.invoice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCreateInvoiceResponse(
    val invoiceId: String
)
