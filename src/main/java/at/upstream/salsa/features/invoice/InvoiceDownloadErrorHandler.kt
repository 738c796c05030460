/*
 * Turns a failed invoice download into a user-facing dialog when the server answered 400 with one
 * of three known invoice error codes. handleDownloadError returns true when it showed a dialog and
 * false otherwise, so the caller can fall back to its own error handling. Each dialog has one
 * button that only closes it.
 */
package at.upstream.salsa.features.invoice

import android.content.Context
import at.upstream.salsa.api.services.entities.error.ApiServerInvoiceDownloadErrorJsonAdapter
import at.upstream.salsa.resources.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.moshi.Moshi
import app.error.codes.ApiServerErrorCode
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException
import java.net.HttpURLConnection

@Singleton
class InvoiceDownloadErrorHandler @Inject constructor(
    private val moshi: Moshi) {

    /**
     * Built on first use and then reused for every later call on this singleton.
     */
    val errorJsonAdapter by lazy { ApiServerInvoiceDownloadErrorJsonAdapter(moshi) }

    fun handleDownloadError(context: Context, error: Throwable): Boolean {
        // Only a 400 response that has an error body is parsed; any other throwable or status code
        // is left to the caller.
        if (error !is HttpException || error.code() != HttpURLConnection.HTTP_BAD_REQUEST || error.response()?.errorBody() == null) {
            return false
        }

        val apiError = errorJsonAdapter.fromJson(error.response()?.errorBody()!!.source())
        when (apiError!!.error.code) {
            ApiServerErrorCode.INVOICE_EOS_ORDER -> MaterialAlertDialogBuilder(context)
                .setMessage(R.string.J1)
                .setPositiveButton(R.string.p1) { _, _ -> }
                .show()
            ApiServerErrorCode.INVOICE_JOB_TICKET -> MaterialAlertDialogBuilder(context)
                .setMessage(R.string.K1)
                .setPositiveButton(R.string.p1) { _, _ -> }
                .show()
            ApiServerErrorCode.INVOICE_SAME_DAY_CANCELLATION -> MaterialAlertDialogBuilder(context)
                .setMessage(R.string.L1)
                .setPositiveButton(R.string.p1) { _, _ -> }
                .show()
            else -> {
                // Unknown codes show nothing, so the caller still has to report them.
                return false
            }
        }

        return true
    }

}
