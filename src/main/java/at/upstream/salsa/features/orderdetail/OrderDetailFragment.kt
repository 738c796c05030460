/*
 * Shows one order: the header texts, order lines through OrderDetailController, a price footer,
 * and buttons that open the tickets PDF or the invoice screen. The order arrives on the
 * repository's order state stream, which is subscribed in onStart. A success renders through
 * showOrder, an error shows the empty view and a dialog, and any other state shows the progress
 * bar. The controller is created in onCreate so that onViewCreated can attach its adapter.
 * onDestroy pushes a stale, empty resource into that shared state so it no longer carries this
 * order.
 */
package at.upstream.salsa.features.orderdetail

import at.upstream.salsa.base.ViewBindingFragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import at.upstream.salsa.api.services.entities.order.ApiOrder
import at.upstream.salsa.api.services.entities.price.ApiPriceWithPeriod
import at.upstream.salsa.features.invoice.InvoiceDownloadErrorHandler
import at.upstream.salsa.features.orderdetail.epoxy.OrderDetailController
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ErrorUtil
import at.upstream.salsa.util.TemporalFormat
import at.upstream.salsa.util.navigateToAction
import at.upstream.salsa.util.setBackgroundTintColor
import at.upstream.salsa.util.setContentDescriptionLowercase
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import app.iso.OrderStatus

import dagger.hilt.android.AndroidEntryPoint

import app.error.codes.ApiServerErrorCode

import app.ui.binding.SalsaFragmentOrderDetailBinding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign

import java.util.Currency

import javax.inject.Inject

import retrofit2.HttpException

import timber.log.Timber

import app.format.toSystemZone

import pricing.PriceFormatter

@AndroidEntryPoint(ViewBindingFragment::class)
class OrderDetailFragment : Hilt_OrderDetailFragment<SalsaFragmentOrderDetailBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentOrderDetailBinding
        get() = SalsaFragmentOrderDetailBinding::inflate

    @Inject
    lateinit var salsaTicketRepository: SalsaTicketRepository

    @Inject
    lateinit var invoiceErrorHandler: InvoiceDownloadErrorHandler

    /**
     * This must be assigned before onViewCreated reads its adapter. onCreate runs before
     * onViewCreated in the fragment lifecycle, so creating it there meets that order.
     */
    lateinit var orderDetailController: OrderDetailController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderDetailController = OrderDetailController()
    }

    override fun onDestroy() {
        super.onDestroy()
        salsaTicketRepository.getOrderState().onNext(Resource.stale(null))
    }

    override fun onStart() {
        super.onStart()
        with(binding) {
            stopDisposables += salsaTicketRepository.getOrderState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A success may hold a null order, which showOrder turns into the empty view.
                    // Loading or stale states hide the content and show the spinner. An error
                    // shows the empty view plus a dialog: the no-internet text for unknown-host
                    // failures, otherwise the download error text.
                    when (it) {
                        is Resource.SuccessResource -> showOrder(it.value)
                        is Resource.ErrorResource -> {
                            pbOrderProgress.setGone()
                            vgOrderDetailEmpty.setVisible()
                            MaterialAlertDialogBuilder(requireContext())
                                .setMessage(if (ErrorUtil.isUnknownHostError(it.error)) R.string.no_internet_connection else R.string.download_pdf_error)
                                .setPositiveButton(R.string.ok) { _, _ -> }
                                .show()
                        }
                        else -> {
                            svOrder.setGone()
                            pbOrderProgress.setVisible()
                        }
                    }
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.orders)
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = orderDetailController.adapter
        }

        binding.tvDownloadPdfTickets.setContentDescriptionLowercase(binding.tvDownloadPdfTickets.text.toString())
        binding.tvDownloadInvoice.setContentDescriptionLowercase(binding.tvDownloadInvoice.text.toString())
    }

    fun showOrder(order: ApiOrder?) {
        // The spinner is hidden first on both paths, so a null order leaves only the empty view
        // showing.
        binding.pbOrderProgress.setGone()

        if (order == null) {
            binding.svOrder.setGone()
            binding.vgOrderDetailEmpty.setVisible()
            return
        }

        binding.vgOrderDetailEmpty.setGone()

        val ticketInfo = binding.searchBar
        // the header row: date, order number, status badge (DetailTextsBinding in reading order)
        ticketInfo.detailSecondText.text = getString(R.string.order_number, order.externalId)
        ticketInfo.detailSecondText.contentDescription =
            getString(R.string.order_number_reading_for_screen_reader, order.externalId)
        ticketInfo.detailFirstText.text = order.billingData.date.toSystemZone()
            .format(TemporalFormat.dateTimeFormatter)
        // The status badge's visibility follows order.hasNoTicketMatching(). The POST_PROCESSING
        // block below only restyles the badge and its text.
        ticketInfo.detailFourthText.isVisible = order.hasNoTicketMatching()

        if (order.status == OrderStatus.POST_PROCESSING) {
            ticketInfo.detailFourthText.text = getString(R.string.processing_the_order)
            ticketInfo.detailFourthText.setBackgroundTintColor(R.color.totesSilver)
            ticketInfo.detailFourthText.setTextColor(ticketInfo.detailFourthText.resources.getColor(R.color.salsaGrey))
            ticketInfo.detailFourthText.isVisible

        }

        // While the order is still post-processing there is no invoice to fetch, so the invoice
        // button is hidden.
        binding.tvDownloadInvoice.visibility =
        if (order.status == OrderStatus.POST_PROCESSING) View.GONE else View.VISIBLE

        // The listener captures this order. It is set again on every showOrder call, so a click
        // always uses the latest order shown.
        binding.tvDownloadInvoice.setOnClickListener { view ->
            onDownloadInvoiceClicked(order, view)
        }

        with(binding.tvDownloadPdfTickets) {
            if (order.hasAnyEligibleTicket()) {
                setVisible()
                setOnClickListener { onDownloadTicketsClicked(order, it) }
            } else {
                // Clearing the listener as well as hiding the view keeps an order shown earlier
                // from staying reachable through a click.
                setGone()
                setOnClickListener(null)
            }
        }

        orderDetailController.buildOrderDetailModel(order)

        // Without a price on the order, take it from the matching order in the loaded orders list
        val price = order.price
            ?: salsaTicketRepository.getOrdersState().value?.value?.orders?.find { it.id == order.id }?.price

        // A monthly amount sends the price to the chip-row footer. Otherwise the plain footer is
        // used, even with a null price, which simply hides that footer.
        if (price?.monthlyGross != null) {
            showPriceWithPeriod(price)
        } else {
            showPrice(price)
        }

        binding.svOrder.setVisible()
    }

    fun showPrice(price: ApiPriceWithPeriod?) {
        val footerPrice = binding.footer
        // The title stays null when the currency is missing, yet the footer is still shown
        // whenever a price exists.
        footerPrice.titleText.text =
            price?.currency?.let {
                PriceFormatter().format(
                    amount = price.gross,
                    currency = Currency.getInstance(price.currency?.code.orEmpty())
                )
            }
        footerPrice.amountText.setText(R.string.empty_string)
        footerPrice.root.isVisible = price != null
    }

    fun showPriceWithPeriod(price: ApiPriceWithPeriod?) {
        val footerPriceWithPeriod = binding.chipRow
        // A monthly amount of exactly zero blanks both texts instead of showing two zero amounts.
        if (price != null && (price.monthlyGross == null || price.monthlyGross != 0L)) {
            val currency = Currency.getInstance(price.currency!!.code)
            val priceFormatter = PriceFormatter()
            footerPriceWithPeriod.dateText.text =
                priceFormatter.format(
                    amount = price.monthlyGross ?: 0L,
                    currency = currency
                )
            // The yearly figure is the monthly amount times 12 in the same units, for example a
            // monthly 1500 gives 18000.
            footerPriceWithPeriod.caloriesText.text =
                priceFormatter.format(
                    amount = (price.monthlyGross ?: 0L) * 12,
                    currency = currency
                )
        } else {
            footerPriceWithPeriod.dateText.text = ""
            footerPriceWithPeriod.caloriesText.text = ""
        }
        footerPriceWithPeriod.timeText.setText(R.string.empty_string)
        footerPriceWithPeriod.paceText.setText(R.string.empty_string)
        // Visibility depends only on the price being non-null, so a zero monthly price shows the
        // row with blank texts.
        footerPriceWithPeriod.root.isVisible = price != null
    }

    fun showLoading(loading: Boolean) {
        binding.pbOrderProgress.visibility = if (loading) View.VISIBLE else View.GONE
        // Disabling the invoice button while loading stops further taps from starting another
        // request until the current one finishes.
        binding.tvDownloadInvoice.isEnabled = !loading
    }

    private fun onDownloadInvoiceClicked(order: ApiOrder, view: View) {
        downloadInvoice(order.id)
    }


    private fun onDownloadTicketsClicked(order: ApiOrder, view: View) {
        // The string from getOrderNumber is handed to PdfOpener as the PDF address. Any failure
        // goes to ErrorDialogHandler instead.
        stopDisposables += salsaTicketRepository.getOrderNumber(order.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PdfOpener(this)::openPdf, ErrorDialogHandler(this)::showError)
    }


    /**
     * Shows the spinner, asks for the invoice id, then opens the invoice destination with that id
     * under "invoiceId". doOnEvent hides the spinner on both success and error, and it runs before
     * either callback below.
     */
    fun downloadInvoice(orderId: String) {
        showLoading(true)

        viewDisposables += salsaTicketRepository.getOrderUrl(orderId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ -> showLoading(false) }
            .subscribe(
                { invoiceId: String ->
                    findNavController().navigateToAction(
                        at.upstream.salsa.R.id.invoice,
                        bundleOf("invoiceId" to invoiceId)
                    )
                },
                { throwable: Throwable ->
                    if (invoiceErrorHandler.handleDownloadError(requireContext(), throwable)) {
                        // If the shared invoice error handler has dealt with the error, the
                        // generic toast is skipped.
                        return@subscribe
                    }
                    Timber.d(throwable)
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.download_pdf_error),
                        Toast.LENGTH_LONG
                    ).show()
                }
            )
    }

    /**
     * Opens the URL in any app that views PDFs, with FLAG_ACTIVITY_CLEAR_TOP set. If no such app
     * exists, startActivity throws ActivityNotFoundException, which is logged and shown as a
     * toast.
     */
    private class PdfOpener(private val fragment: OrderDetailFragment) {

        fun openPdf(url: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(url), "application/pdf")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            try {
                fragment.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.d(e)
                Toast.makeText(fragment.requireContext(), R.string.error_no_pdf_reader_installed, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Only an HttpException has its body parsed. A server code of TICKET_CANCELLED gets the
     * cancelled-ticket message, and every other error, non-HTTP ones included, gets the general
     * message. In both dialogs an unknown-host failure shows the no-internet text instead.
     */
    private class ErrorDialogHandler(private val fragment: OrderDetailFragment) {
        fun showError(throwable: Throwable) {
            Timber.d(throwable)
            val errorResponse =
                if (throwable is HttpException) ErrorUtil.parseHttpError(throwable) else null
            if (errorResponse?.error?.code == ApiServerErrorCode.TICKET_CANCELLED) {
                MaterialAlertDialogBuilder(fragment.requireContext())
                    .setMessage(if (ErrorUtil.isUnknownHostError(throwable)) R.string.no_internet_connection else R.string.download_tickets_cancelled_error)
                    .setPositiveButton(R.string.ok) { _, _ -> dismissTicketCancelledDialog() }
                    .show()
            } else {
                MaterialAlertDialogBuilder(fragment.requireContext())
                    .setMessage(if (ErrorUtil.isUnknownHostError(throwable)) R.string.no_internet_connection else R.string.download_tickets_error)
                    .setPositiveButton(R.string.ok) { _, _ -> dismissErrorDialog() }
                    .show()
            }
        }

        private fun dismissTicketCancelledDialog() {

        }

        private fun dismissErrorDialog() {

        }
    }
}
