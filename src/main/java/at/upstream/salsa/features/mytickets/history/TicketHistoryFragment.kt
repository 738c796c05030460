/*
 * Shows the user's ticket history as a paged vertical list and routes per-ticket actions to other
 * screens or to the ticket repository. onStart subscribes to the repository's ticket response
 * state and passes each success to TicketHistoryController. A stale state shows the progress bar.
 * Reaching the bottom of the list requests the next page using the stored "after" cursor. The
 * controller calls back through two function wrappers: one starts the buy-again flow and one opens
 * a context menu whose choices arrive in the TicketActionListener methods, which then dismiss that
 * menu through onRefreshRequested.
 */
package at.upstream.salsa.features.mytickets.history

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
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.salsa.R
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.base.dialog.ContextMenuDialog
import at.upstream.salsa.databinding.SalsaFragmentTicketHistoryBinding
import at.upstream.salsa.features.invoice.InvoiceDownloadErrorHandler
import at.upstream.salsa.features.mytickets.history.epoxy.TicketHistoryController
import at.upstream.salsa.features.tickets.annual.photoedit.EditPhotoFragmentArgs
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.resources.R as ResourcesR
import at.upstream.salsa.util.NavigationUtil
import at.upstream.salsa.util.getTicketContextMenuItems
import at.upstream.salsa.util.hideKeyboard
import at.upstream.salsa.util.navigateToDestination
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import io.reactivex.rxjava3.kotlin.plusAssign
import app.ticket.TicketActionListener
import app.ticket.TicketMenu
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class TicketHistoryFragment :
    Hilt_TicketHistoryFragment<SalsaFragmentTicketHistoryBinding>(),
    TicketActionListener {
    @Inject
    lateinit var ticketRepository: SalsaTicketRepository

    @Inject
    lateinit var invoiceErrorHandler: InvoiceDownloadErrorHandler

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Supplies the binding's inflate function so the base class can create the binding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentTicketHistoryBinding
        get() = SalsaFragmentTicketHistoryBinding::inflate

    /**
     * Last context menu shown by onMoreClicked, kept so onRefreshRequested can dismiss it; it is
     * not cleared afterwards.
     */
    private var dialog: ContextMenuDialog? = null

    /**
     * Created in onViewCreated, which runs before onStart, so the onStart subscription finds it
     * set.
     */
    private lateinit var ticketsController: TicketHistoryController

    override fun onStart() {
        super.onStart()
        // Each emission is handled on the main thread. Success hands the tickets (an empty list if
        // null) and the login flag to the controller and hides progress. Stale shows progress.
        // Error hides progress and shows a dialog whose only button just closes it.
        val disposable = ticketRepository.getTicketResponseState().observeOn(AndroidSchedulers.mainThread()).subscribe { apiTicketsStaleResource ->
            if (apiTicketsStaleResource is Resource.SuccessResource) {
                // check if we are a valid login
                val isLoginValid = userRepository.isLoggedIn()
                ticketsController.setTickets(apiTicketsStaleResource.value.tickets ?: emptyList(), isLoginValid)
                setProgressVisible(false)
            } else if (apiTicketsStaleResource is Resource.StaleResource) {
                setProgressVisible(true)
            } else if (apiTicketsStaleResource is Resource.ErrorResource) {
                setProgressVisible(false)
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(ResourcesR.string.u1)
                    .setPositiveButton(ResourcesR.string.p1) { _, _ -> }
                    .show()
            }
        }
        // Kept in stopDisposables, separate from the viewDisposables that hold the per-ticket
        // requests.
        stopDisposables += disposable
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(ResourcesR.string.w5)

        ticketsController = TicketHistoryController(BuyTicketAgainReference(this), MoreClickedReference(this))
        // Runs after every model build and reads the latest state directly rather than waiting for
        // a new emission.
        ticketsController.addModelBuildListener {
            // keep the list scrolled close to its end
            val last = ticketRepository.getTicketResponseState().value
            if (last != null) {
                last.value?.tickets?.apply {
                    // Scrolls to five items before the end, e.g. 30 tickets lands on position 25;
                    // nothing happens without a current value or ticket list.
                    binding.recyclerView.scrollToPosition(size - 5)
                }
            }
        }

        setupRecyclerView()
    }

    private fun loadNextPage() {
        // do not load 2 pages at the same time
        if (ticketRepository.getTicketResponseState().value is Resource.StaleResource) {
            return
        }
        val lastCursor = ticketRepository.getTicketResponseState().value?.value?.paging?.cursors?.after
        if (!lastCursor.isNullOrBlank()) {
            // The emitted result is ignored here; only errors are logged. With a null or blank
            // "after" cursor nothing is requested.
            viewDisposables += ticketRepository.getTicketPage(lastCursor).subscribe({}, Timber::d)
        }
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = ticketsController.adapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // This fires only when the scroll state changes, so the check runs as a scroll
                // starts or settles, not on every pixel moved.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // canScrollVertically(1) is false once the list cannot move further down,
                    // meaning its end is visible.
                    if (!recyclerView.canScrollVertically(1)) {
                        loadNextPage()
                    }
                }
            })
        }
    }

    /**
     * Opens destination R.id.G with the ticket passed as EditPhotoFragmentArgs.
     */
    override fun onShareTicket(ticket: ApiTicket) {
        findNavController().navigateToDestination(
            R.id.G,
            EditPhotoFragmentArgs(ticket).toBundle()
        )
    }

    /**
     * Reached through BuyTicketAgainReference. It loads the product's configurator and navigates
     * to the directions NavigationUtil builds from its id.
     */
    override fun onRefundTicket(ticket: ApiTicket) {
        // Captured locally so both callbacks use the binding that existed when the request began.
        val historyBinding = binding
        // disable user input
        historyBinding.recyclerView.suppressLayout(true)
        ticketsController.setBuyAgainTicketLoading(ticket)
        val disposable = ticketRepository.fetchConfiguratorForProduct(ticket.productId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                // enable user input again
                historyBinding.recyclerView.suppressLayout(false)
                ticketsController.setBuyAgainTicketLoading(ticket, false)
            }
            .subscribe({ configurator ->
                onRefreshRequested()
                findNavController().navigate(
                    NavigationUtil
                        .directionsFor(
                            configurator.id,
                            ticket.copy(passenger = ticket.passenger?.copy())
                        )
                )
            }) { t ->
                Timber.d(t)
                // On failure the error is logged, the menu is dismissed and a dialog whose button
                // only closes it is shown.
                onRefreshRequested()

                // show info
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(ResourcesR.string.I4)
                    .setPositiveButton(ResourcesR.string.p1) { _, _ -> }
                    .show()
            }
        viewDisposables += disposable
    }

    override fun onReportTicket(ticket: ApiTicket) {
        findNavController().navigateToDestination(
            R.id.I,
            bundleOf("SHOW_ANNUAL_CONTRACT" to ticket)
        )
    }

    override fun onDuplicateTicket(ticket: ApiTicket) {
        // Without an orderId it returns at once and makes no request.
        val uuid = ticket.orderId ?: return
        val disposable = ticketRepository.getOrderUrl(uuid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ invoiceId: String ->
                onRefreshRequested()
                // The invoice id emitted by getOrderUrl goes to destination R.id.H under the key
                // "invoiceId".
                findNavController().navigateToDestination(
                    R.id.H,
                    bundleOf("invoiceId" to invoiceId)
                )
            }) { t: Throwable ->
                if (invoiceErrorHandler.handleDownloadError(requireContext(), t)) {
                    onRefreshRequested()
                } else {
                    Timber.d(t)
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(ResourcesR.string.u1)
                        .setPositiveButton(ResourcesR.string.p1) { _, _ -> }
                        .show()
                }
            }
        viewDisposables += disposable
    }

    override fun onPrintTicket(ticket: ApiTicket) {
        viewDisposables += ticketRepository.getTicketLink(ticket.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ url ->
                onRefreshRequested()
                try {
                    // Asks the system to open the fetched link as a PDF.
                    startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/pdf"))
                } catch (e: ActivityNotFoundException) {
                    Timber.d(e)
                    // When no installed app accepts the PDF view intent, a long toast is shown
                    // instead of letting the exception escape.
                    Toast.makeText(requireContext(), ResourcesR.string.error_no_pdf_reader_installed, Toast.LENGTH_LONG).show()
                }
            }) { t ->
                Timber.d(t)
                // Link failures are only logged, and the menu is dismissed.
                onRefreshRequested()
            }
    }

    override fun onEditTicket(ticket: ApiTicket) {
        onRefreshRequested()
    }

    private fun onMoreClicked(ticket: ApiTicket) {
        view?.hideKeyboard()
        val items = getTicketContextMenuItems(requireContext(), ticket)
        // TicketMenu gets this fragment as its listener, so a chosen item lands in one of the
        // on*Ticket methods above.
        val menuListener = TicketMenu(ticket, this).createMenuListener(requireContext())
        val contextMenuDialog = ContextMenuDialog.newInstance(items, menuListener)
        contextMenuDialog.show(
            childFragmentManager,
            TicketHistoryFragment::class.java.canonicalName
        )
        this.dialog = contextMenuDialog
    }

    override fun onRefreshRequested() {
        // Does nothing when no menu was ever shown, since dialog is then null.
        dialog?.dismiss()
    }

    private fun setProgressVisible(progressVisible: Boolean) {
        binding.progressBarTicketHistory.visibility = if (progressVisible) View.VISIBLE else View.GONE
    }

    /**
     * Wraps the fragment as an (ApiTicket) -> Unit so the controller can start the buy-again flow;
     * invoke forwards to onRefundTicket.
     */
    private class BuyTicketAgainReference(private val ticketHistoryFragment: TicketHistoryFragment) : (ApiTicket) -> Unit {
        fun buyTicketAgain(apiTicket: ApiTicket) {
            ticketHistoryFragment.onRefundTicket(apiTicket)
        }

        override fun invoke(apiTicket: ApiTicket) {
            buyTicketAgain(apiTicket)
        }
    }

    /**
     * Same wrapper for the more button; as a nested class it may call the fragment's private
     * onMoreClicked.
     */
    private class MoreClickedReference(private val ticketHistoryFragment: TicketHistoryFragment) : (ApiTicket) -> Unit {
        fun showMoreMenu(apiTicket: ApiTicket) {
            ticketHistoryFragment.onMoreClicked(apiTicket)
        }

        override fun invoke(apiTicket: ApiTicket) {
            showMoreMenu(apiTicket)
        }
    }
}
