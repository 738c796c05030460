/*
 * Maps an invoice-creation response to its invoiceId string, for use as an Rx map function.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.invoice.ApiCreateInvoiceResponse
import io.reactivex.rxjava3.functions.Function
internal object InvoiceIdExtractor : Function<ApiCreateInvoiceResponse, String> {
    override fun apply(response: ApiCreateInvoiceResponse) = response.invoiceId
}
