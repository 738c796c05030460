/*
 * Polls the server for an invoice while the screen is started and reacts to the first answer that
 * settles it. A 200 with status FINISHED opens the PDF, a 400 shows an error dialog, a 409 opens
 * the address change screen and a stream error leaves the screen. Polling starts in onStart and
 * stops in onStop, and each of those outcomes also stops it before it navigates. The invoice id
 * comes from the fragment arguments and is stored in the view model in onViewCreated, which runs
 * before onStart, so startPolling always finds it set.
 */
package at.upstream.salsa.features.invoice

import at.upstream.salsa.base.ViewBindingFragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import at.upstream.salsa.api.services.entities.error.ApiServerInvoiceError
import at.upstream.salsa.api.services.entities.invoice.ApiInvoice
import at.upstream.salsa.databinding.SalsaFragmentInvoiceStatusPollBinding
import at.upstream.salsa.features.address.BaseAddEditAddressFragment
import at.upstream.salsa.features.address.change.ChangeAddressActivity
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ErrorUtil
import at.upstream.salsa.util.createDisposableDelegate
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import retrofit2.Response
import timber.log.Timber
import java.net.HttpURLConnection

@AndroidEntryPoint(ViewBindingFragment::class)
class InvoiceStatusPollFragment() :
    Hilt_InvoiceStatusPollFragment<SalsaFragmentInvoiceStatusPollBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentInvoiceStatusPollBinding
        get() = SalsaFragmentInvoiceStatusPollBinding::inflate

    override fun onStart() {
        super.onStart()
        startPolling()
    }

    override fun onStop() {
        super.onStop()
        stopPolling()
    }

    /**
     * Dismissed before the view goes away, so the dialog does not outlive the view it was shown
     * over.
     */
    override fun onDestroyView() {
        alertDialog?.dismiss()
        alertDialog = null
        super.onDestroyView()
    }

    private val viewModel by viewModels<InvoiceStatusViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.M1)

        // A missing argument fails fast here rather than polling with the view model's empty
        // default id.
        viewModel.invoiceId = arguments?.getString("invoiceId")
            ?: throw IllegalArgumentException("Invoice Id should not be null.")
    }

    /**
     * Registered as a property initializer, so the launcher exists before the fragment is created.
     */
    private val changeAddressLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_CANCELED) {
            findNavController().popBackStack()
        }
    }

    private fun openChangeAddress(invoiceStatusError: ApiServerInvoiceError?) {
        stopPolling()
        changeAddressLauncher.launch(
            Intent(context, ChangeAddressActivity::class.java)
                .putExtra("addressType", BaseAddEditAddressFragment.AddressType.INVOICE.toString())
                .putExtra("invoiceId", viewModel.invoiceId)
                .putExtra("standardAddress", invoiceStatusError?.standardAddress)
                .putExtra("alternativeAddress", invoiceStatusError?.ptnovaAddress)
        )
    }

    private var alertDialog: AlertDialog? = null
    private fun showErrorDialog() {
        // Any earlier dialog is dismissed first, so at most one error dialog is open. Cancelling
        // only drops the reference: the screen stays, and polling stays stopped until the next
        // onStart.
        stopPolling()
        alertDialog?.dismiss()
        alertDialog = MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.I1)
            .setPositiveButton(R.string.p1) { _, _ ->
                alertDialog = null
                findNavController().popBackStack()
            }
            .setOnCancelListener { _ ->
                alertDialog = null
            }.create()
        alertDialog?.show()
    }

    private fun openInvoicePdf(response: Response<ApiInvoice>) {
        stopPolling()
        // Hands the invoice location to whatever app views PDFs; if none is installed, a toast
        // says so.
        Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.parse(response.body()?.invoiceLocation), "application/pdf")
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .also {
                try {
                    startActivity(it)
                } catch (e: ActivityNotFoundException) {
                    Timber.d(e)
                    Toast.makeText(requireContext(), R.string.error_no_pdf_reader_installed, Toast.LENGTH_LONG).show()
                }
            }
        // Pops back whether or not a viewer was found.
        findNavController().popBackStack()
    }

    private var pollingDisposable: Disposable by createDisposableDelegate()
    private fun startPolling() {
        pollingDisposable = viewModel.pollInvoiceStatus(viewModel.invoiceId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Each poll runs this on the main thread. For example, a 200 with a status other
                // than FINISHED does nothing and the next request follows three seconds later;
                // codes other than 200, 400 and 409 are ignored in the same way.
                when (it.code()) {
                    HttpURLConnection.HTTP_OK -> {
                        val invoice = it.body()
                        if (invoice?.status == ApiInvoice.InvoiceStatus.FINISHED) {
                            openInvoicePdf(it)
                        }
                    }
                    HttpURLConnection.HTTP_BAD_REQUEST -> {
                        showErrorDialog()
                    }
                    HttpURLConnection.HTTP_CONFLICT -> {
                        openChangeAddress(ErrorUtil.parseInvoiceError(it))
                    }
                }
            }, {
                // Any error ends the stream, so polling is over and the screen is left.
                Timber.d(it)
                findNavController().popBackStack()
            })
    }

    private fun stopPolling() {
        pollingDisposable.dispose()
    }

    companion object
}
