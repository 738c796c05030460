/*
 * Supplies the invoice status stream that the poll fragment subscribes to while it is started. The
 * fragment stores the invoice id here and passes it back when it starts polling.
 */
package at.upstream.salsa.features.invoice

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.ViewModel
import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.api.services.entities.invoice.ApiInvoice
import io.reactivex.rxjava3.core.Observable
import retrofit2.Response
import java.util.concurrent.TimeUnit

@HiltViewModel
class InvoiceStatusViewModel @Inject constructor(
    private val salsaApi: SalsaApi
) : ViewModel() {

    /**
     * Stays empty until the fragment copies the id from its arguments.
     */
    var invoiceId: String = ""

    fun pollInvoiceStatus(invoiceId: String): Observable<Response<ApiInvoice>> {
        // The first request fires at once and then one fires every three seconds. flatMap does not
        // wait for the previous request, so slow answers can overlap or arrive out of order. Any
        // failed request ends the whole stream.
        return Observable.interval(0, DOWNLOAD_INVOICE_POLL_PERIOD, TimeUnit.SECONDS)
            .flatMap {
                salsaApi.getInvoice(invoiceId).toObservable()
            }
    }

    companion object {
        private const val DOWNLOAD_INVOICE_POLL_PERIOD = 3L
    }
}
