/*
 * Shows the tickets from TicketViewModel as a horizontal list that snaps one ticket per page, and
 * carries out the ticket actions picked from a context menu. onViewCreated first subscribes to the
 * view model's loading, error and cancel-complete streams. It then feeds the ticket list to the
 * Epoxy TicketPayloadController and keeps the page indicator, title and toolbar action in step
 * with the snapped page and the selected ticket. The toolbar action opens a ContextMenuDialog
 * built by TicketMenu, which routes each choice back to a TicketActionListener override here.
 * Those overrides fetch data through SalsaTicketRepository, then navigate or show a dialog. The
 * screen runs at full brightness while the fragment is resumed.
 */
package at.upstream.salsa.features.tickets

import at.upstream.salsa.base.ViewBindingFragment

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.error.codes.ApiServerErrorCode
import at.upstream.salsa.R
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.subscription.ApiGetTicketExchangeRequirementsRequest.ExchangeProcess
import at.upstream.salsa.api.services.entities.subscription.ApiGetTicketExchangeRequirementsResponse
import at.upstream.salsa.api.services.entities.subscription.ApiGetTicketExchangeRequirementsResponse.ErrorType
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.base.BaseActivity
import at.upstream.salsa.base.BaseFragment
import at.upstream.salsa.base.dialog.ContextMenuDialog
import app.ui.binding.PagerLayoutBinding
import at.upstream.salsa.features.invoice.InvoiceDownloadErrorHandler
import at.upstream.salsa.features.shop.ShopViewModel
import at.upstream.salsa.features.tickets.annual.photoedit.EditPhotoFragmentArgs
import at.upstream.salsa.features.tickets.epoxy.TicketPayloadController
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.resources.R as ResR
import at.upstream.salsa.util.ErrorUtil
import at.upstream.salsa.util.NavigationUtil
import at.upstream.salsa.util.PositionListener
import at.upstream.salsa.util.attachSnapHelper
import at.upstream.salsa.util.getTicketContextMenuItems
import at.upstream.salsa.util.hideKeyboard
import at.upstream.salsa.util.navigateToAction
import at.upstream.salsa.util.navigateToDirections
import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import retrofit2.HttpException
import app.ticket.TicketActionListener
import app.ticket.TicketMenu
import tickets.isCancelled
import timber.log.Timber
import app.extensions.nullableAdapter
import app.extensions.showFragmentToast

/**
 * Implements TicketActionListener so TicketMenu can call back into this fragment for each menu
 * choice; most callbacks run an RxJava request and add its Disposable to viewDisposables.
 */
@AndroidEntryPoint(ViewBindingFragment::class)
class TicketsFragment :
    Hilt_TicketsFragment<PagerLayoutBinding>(),
    TicketActionListener {
    @Inject
    lateinit var salsaTicketRepository: SalsaTicketRepository

    @Inject
    lateinit var invoiceErrorHandler: InvoiceDownloadErrorHandler

    /**
     * Created in onViewCreated, so it must not be read before the view exists.
     */
    private lateinit var payloadController: TicketPayloadController

    /**
     * Scoped to the activity, so it is shared with other fragments there; here it is only handed
     * to observeCurrentAnnouncement.
     */
    private val shopViewModel: ShopViewModel by activityViewModels()

    /**
     * Holds the window brightness seen in onResume so onPause can put it back; 1.0f is only the
     * value before the first onResume.
     */
    private var originalBrightness = 1.0f

    /**
     * Set in showContextMenu; the refund, duplicate, refresh and move callbacks dismiss it, so
     * they expect the menu to have been shown at least once.
     */
    private lateinit var dialog: ContextMenuDialog

    /**
     * Scoped to this fragment, unlike shopViewModel.
     */
    private val ticketViewModel: TicketViewModel by viewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PagerLayoutBinding
        get() = PagerLayoutBinding::inflate

    /**
     * Window attribute changes only take effect when the attributes are assigned back to the
     * window, hence the read, modify, write; without an attached activity every step is skipped.
     */
    private fun setScreenBrightness(screenBrightness: Float) {
        val lp = activity?.window?.attributes
        lp?.screenBrightness = screenBrightness
        activity?.window?.attributes = lp
    }

    override fun onPause() {
        super.onPause()
        setScreenBrightness(originalBrightness)
    }

    override fun onResume() {
        super.onResume()
        // remember the current brightness so onPause can restore it
        originalBrightness = activity?.window?.attributes?.screenBrightness ?: originalBrightness
        // 1f is the top of the 0..1 brightness range.
        setScreenBrightness(1f)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The Rx streams are subscribed first; their callbacks touch binding, which is available
        // from this point on.
        observeLoading()
        observeErrorMessages()
        observeCancelFinished()

        val b = binding

        payloadController = TicketPayloadController()

        // Horizontal scrolling plus the PagerSnapHelper below makes each ticket behave like a
        // page.
        b.pagerList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        b.pagerList.nullableAdapter = payloadController.adapter
        // A pool size of zero for view type 0 means detached views of that type are dropped rather
        // than kept for reuse.
        b.pagerList.getRecycledViewPool().setMaxRecycledViews(0, 0)
        b.pagerList.setHasFixedSize(true)
        // TOUCH_SLOP_PAGING uses the larger, paging touch slop before a drag starts to scroll.
        b.pagerList.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING)
        val snapHelper = PagerSnapHelper()

        val onPositionListener = object : PositionListener {
            override fun onPosition(position: Int) {
                // The position indexes the same list that was given to payloadController;
                // getOrNull turns an out-of-range position into a no-op, while the !! expects
                // resources to hold a value by the time a page snaps.
                val ticket = ticketViewModel.resources.value!!.value?.getOrNull(position)?.ticket
                ticket?.id?.let { ticketId ->
                    ticketViewModel.select(ticketId)
                    updateTitleForPosition(position)
                    b.pagerIndicator.animatePageSelected(position)
                }
            }
        }

        // The toolbar action is registered again on every selection change, so a click always
        // opens the menu for the latest ticket; a null value makes the click do nothing.
        ticketViewModel.selectedTicket.observe(viewLifecycleOwner) { resource ->

            val activity = requireActivity() as BaseActivity
            activity.setToolbarAction(ResR.drawable.v, ResR.string.s) {
                resource.value?.let { showContextMenu(it) }
            }
        }
        b.pagerList.attachSnapHelper(snapHelper, onPositionListener)

        // Runs after every model build, so the indicator is re-attached each time the list
        // contents change; a missing indicator is only logged, together with the fragment state.
        payloadController.addModelBuildListener { _ ->
            b.pagerIndicator.run {
                if (this != null) {
                    attachToRecyclerView(b.pagerList, snapHelper)
                } else {
                    Timber.d(IllegalStateException("indicator was null; isAdded: $isAdded isResumed: $isResumed"))
                }
            }
        }

        // A resource without a value becomes an empty list, which clears the pager and hides the
        // indicator.
        ticketViewModel.resources.map { res -> res.value ?: emptyList() }
            .observe(
                viewLifecycleOwner,
                { tickets ->
                    payloadController.tickets = tickets
                    // With 0 or 1 tickets there is nothing to page through, so the indicator is
                    // hidden; with 2 or more it is shown.
                    b.pagerIndicator.visibility = if (tickets.size <= 1) View.GONE else View.VISIBLE
                }
            )
        // An object expression rather than a lambda is used so the observer can remove itself
        // after the first successful load; loading or error resources leave it attached.
        ticketViewModel.resources.observe(
            viewLifecycleOwner,
            object : Observer<Resource<List<TicketWithPayload>>> {
                override fun onChanged(resource: Resource<List<TicketWithPayload>>) {
                    when (resource) {
                        is Resource.SuccessResource -> {
                            val tickets = resource.value
                            // indexOfFirst gives -1 when the selected id is not in the list, and
                            // then no scroll is scheduled.
                            val index = tickets.indexOfFirst { it.ticket.id == ticketViewModel.selectedTicketId.value }

                            if (index >= 0) {
                                // scroll to the selected ticket once the models are built
                                val listener = object : OnModelBuildFinishedListener {
                                    // Scrolling waits for the model build because only then does
                                    // the adapter hold the item at index; for example, a selected
                                    // ticket at index 2 scrolls to page 2 only after the build
                                    // finishes.
                                    override fun onModelBuildFinished(result: DiffResult) {
                                        b.pagerList.scrollToPosition(index)
                                        b.pagerIndicator.animatePageSelected(index)
                                        // Removing itself stops later rebuilds from jumping back
                                        // to this index.
                                        payloadController.removeModelBuildListener(this)
                                    }
                                }
                                payloadController.addModelBuildListener(listener)
                            }

                            // After this, later list updates keep the user's current page instead
                            // of restoring the initial selection.
                            ticketViewModel.resources.removeObserver(this)
                        }
                        else -> {
                        }
                    }
                }
            }
        )

        observeCurrentAnnouncement(shopViewModel, salsaFragmentTicketsBinding = b)
    }

    /**
     * The ticket travels to the photo edit screen inside the EditPhotoFragmentArgs bundle.
     */
    override fun onShareTicket(ticket: ApiTicket) {
        val args = EditPhotoFragmentArgs(ticket).toBundle()

        findNavController().navigateToAction(
            R.id.M,
            args
        )
    }

    /**
     * Builds a one-based "n of total" text, e.g. position 0 of 3 tickets formats with 1 and 3; the
     * cancelled wording is chosen from the first ticket only, and nothing changes while resources
     * has no value.
     */
    fun updateTitleForPosition(position: Int) {
        val resourceList = ticketViewModel.resources.value
        val tickets = resourceList?.value ?: return
        val isCancelled = tickets.firstOrNull()?.ticket?.isCancelled() ?: false

        val stringId = if (isCancelled) ResR.string.J4 else ResR.string.m3

        val title = requireContext().getString(stringId, position + 1, tickets.size)
        val subtitle = requireContext().getString(stringId, position + 1, tickets.size)
        activity?.let {
            it.title = title
            (it as BaseActivity).setTitleDescription(subtitle)
        }
    }

    /**
     * TicketMenu turns menu item clicks into calls on this listener; the dialog is kept in the
     * field so later callbacks can dismiss it.
     */
    fun showContextMenu(ticket: ApiTicket) {
        view?.hideKeyboard()
        val listAction = TicketMenu(ticket, this)
        val menuListener = listAction.createMenuListener(requireContext())
        dialog = ContextMenuDialog.newInstance(
            getTicketContextMenuItems(requireContext(), ticket),
            menuListener
        )

        // The child fragment manager ties the dialog to this fragment; the class name serves as
        // its tag.
        dialog.show(childFragmentManager, TicketsFragment::class.java.canonicalName)
    }

    /**
     * The positive button calls ticketViewModel.cancel(), whose completion arrives through
     * observeCancelFinished; the negative button only dismisses the context menu.
     */
    override fun onMoveTicket(ticket: ApiTicket) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(ResR.string.u0)
            .setPositiveButton(
                ResR.string.s0,
                confirmCancel()
            )
            .setNegativeButton(
                ResR.string.r0,
                dismissDialog()
            )
            .show()
    }

    override fun onRefundTicket(ticket: ApiTicket) {
        // The destination depends on the configurator id fetched for the ticket's product; the
        // ticket passed on is a copy whose passenger is copied too, so it is not the same
        // passenger instance. The menu is dismissed on success and on failure.
        viewDisposables += salsaTicketRepository.fetchConfiguratorForProduct(ticket.productId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ config: ApiConfigurator ->
                findNavController().navigate(
                    NavigationUtil.directionsFor(
                        config.id,
                        ticket.copy(passenger = ticket.passenger?.copy())
                    )
                )
                dialog.dismiss()
            }, { t: Throwable ->
                Timber.d(t)
                Toast.makeText(requireContext(), getString(ResR.string.I4), Toast.LENGTH_LONG).show()
                dialog.dismiss()
            })
    }

    /**
     * Only dismisses the context menu; onEditTicket calls it before showing its result.
     */
    override fun onRefreshRequested() {
        dialog.dismiss()
    }

    override fun onSendTicket(ticket: ApiTicket) {
        // Tickets with a subscription go to one destination and all others to the other; both
        // receive the ticket under the same argument key.
        val actionId = if (ticket.subscription != null) R.id.L else R.id.K
        val args = Bundle().apply {
            putSerializable("ARG_CANCEL_ANNUAL_TICKET_SUBSCRIPTION", ticket)
        }

        findNavController().navigateToAction(actionId, args)
    }

    override fun onDuplicateTicket(ticket: ApiTicket) {
        // Tickets without an order have no invoice; nothing happens here.
        ticket.orderId?.let {
            // On success the returned invoice id is passed on. On failure, if invoiceErrorHandler
            // reports the error as handled, only the menu is dismissed; otherwise the error is
            // logged and a toast is shown.
            viewDisposables += salsaTicketRepository.getOrderUrl(it)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { invoiceId: String ->
                        findNavController().navigateToAction(
                            R.id.N,
                            Bundle().apply {
                                putString("invoiceId", invoiceId)
                            },
                        )
                    }
                ) { t: Throwable ->
                    if (invoiceErrorHandler.handleDownloadError(requireContext(), t)) {
                        dialog.dismiss()
                    } else {
                        Timber.d(t)
                        Toast.makeText(requireContext(), getString(ResR.string.u1), Toast.LENGTH_LONG).show()
                    }
                }
        }
    }

    /**
     * Fetches a link for the ticket and asks another app to open it as a PDF.
     */
    override fun onPrintTicket(ticket: ApiTicket) {
        viewDisposables += salsaTicketRepository.getTicketLink(ticket.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { link: String ->
                    val browserIntent = Intent(Intent.ACTION_VIEW)
                    browserIntent.setDataAndType(Uri.parse(link), "application/pdf")
                    browserIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    try {
                        startActivity(browserIntent)
                    } catch (e: ActivityNotFoundException) {
                        Timber.d(e)
                        Toast.makeText(requireContext(), ResR.string.error_no_pdf_reader_installed, Toast.LENGTH_LONG).show()
                    }
                }
            ) { t: Throwable ->
                Timber.d(t)
                // Only HTTP errors are parsed for a server error code; any other Throwable gives
                // null and takes the generic branch.
                val apiError = if (t is HttpException) ErrorUtil.parseHttpError(t) else null
                // A TICKET_CANCELLED server code selects its own message; in both branches an
                // unknown-host error shows the connectivity message instead.
                if (apiError != null && apiError.error.code == ApiServerErrorCode.TICKET_CANCELLED) {
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(if (ErrorUtil.isUnknownHostError(t)) ResR.string.c1 else ResR.string.H1)
                        .setPositiveButton(
                            ResR.string.p1
                        ) { _: DialogInterface?, _: Int -> }
                        .show()
                } else {
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(if (ErrorUtil.isUnknownHostError(t)) ResR.string.c1 else ResR.string.Q0)
                        .setPositiveButton(
                            ResR.string.p1
                        ) { _: DialogInterface?, _: Int -> }
                        .show()
                }
            }
    }

    /**
     * Asks which requirements the ticket exchange has for the SENIOR_ANNUAL_TICKET process and
     * dismisses the context menu when the answer or an error arrives.
     */
    override fun onEditTicket(ticket: ApiTicket) {
        viewDisposables += salsaTicketRepository
            .getTicketExchangeRequirements(ticket.id, ExchangeProcess.SENIOR_ANNUAL_TICKET)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: ApiGetTicketExchangeRequirementsResponse ->
                    onRefreshRequested()
                    // The three listed error types each show their own message dialog; any other
                    // value, null included, continues to the exchange screen.
                    when (response.error) {
                        ErrorType.EXCHANGE_PRODUCT_PROCESS_EXISTING -> {
                            MaterialAlertDialogBuilder(requireContext())
                                .setMessage(ResR.string.i5)
                                .setPositiveButton(
                                    ResR.string.p1
                                ) { _: DialogInterface?, _: Int -> }
                                .show()
                        }
                        ErrorType.FOREIGN_PAYER_NOT_SUPPORTED -> {
                            MaterialAlertDialogBuilder(requireContext())
                                .setMessage(ResR.string.e5)
                                .setPositiveButton(
                                    ResR.string.p1
                                ) { _: DialogInterface?, _: Int -> }
                                .show()
                        }
                        ErrorType.JOB_TICKET_NOT_SUPPORTED -> {
                            MaterialAlertDialogBuilder(requireContext())
                                .setMessage(ResR.string.h5)
                                .setPositiveButton(
                                    ResR.string.p1
                                ) { _: DialogInterface?, _: Int -> }
                                .show()
                        }
                        else -> {
                            // Missing iban or proofOfAgeDocument flags are passed as false.
                            findNavController().navigateToDirections(
                                TicketsFragmentDirections
                                    .actionTicketsToCalriNixFragment(
                                        ticket.id,
                                        response.iban ?: false,
                                        response.proofOfAgeDocument ?: false
                                    )
                            )
                        }
                    }
                }
            ) { t: Throwable ->
                Timber.d(t)
                onRefreshRequested()
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(if (ErrorUtil.isUnknownHostError(t)) ResR.string.c1 else ResR.string.u1)
                    .setPositiveButton(
                        ResR.string.p1
                    ) { _: DialogInterface?, _: Int -> }
                    .show()
            }
    }

    /**
     * The ticket name is passed as an empty string when it is null. The toolbar action is hidden once
     * navigation has been requested.
     */
    override fun onReportTicket(ticket: ApiTicket) {
        findNavController().navigateToDirections(
            TicketsFragmentDirections
                .actionTicketsToShowEvnoBexContract(
                    ticket.id,
                    ticket.name.orEmpty()
                )
        )

        (requireActivity() as BaseActivity).setActionVisible(false)
    }

    /**
     * Shows the progress view while loadingStatus emits true and hides it on false; the emissions
     * are observed on the main thread because they change views.
     */
    fun observeLoading() {
        // hide() means the subscriber only sees an Observable, not the subject behind it.
        viewDisposables += ticketViewModel.loadingStatus
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { isLoading: Boolean -> binding.pagerProgress.visibility = if (isLoading) View.VISIBLE else View.GONE }
            )
    }

    /**
     * Each emitted message is shown in its own dialog with a single button that only closes it.
     */
    private fun observeErrorMessages() {
        viewDisposables += ticketViewModel.errorMessages
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { message: String ->
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(message)
                        .setPositiveButton(ResR.string.p1) { _, _ -> }
                        .show()
                },
                {
                    // In RxJava an error ends the stream, so messages sent after this are no
                    // longer shown.
                    Timber.d(it)
                }
            )
    }

    /**
     * A new listener is made per call; it dismisses the context menu dialog, not the confirmation
     * dialog.
     */
    private fun dismissDialog() =
        DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> dialog.dismiss() }

    /**
     * Starts the cancel in the view model; the result comes back through completeSubject.
     */
    private fun confirmCancel() =
        DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> ticketViewModel.cancel() }

    /**
     * Every completeSubject emission shows a toast and leaves this screen.
     */
    fun observeCancelFinished() {
        viewDisposables += ticketViewModel.completeSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onCancelComplete() }
    }

    private fun onCancelComplete() {
        showFragmentToast(ResR.string.v0)
        // Pops this fragment off the navigation back stack.
        findNavController().popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument defaults to false when it or the arguments bundle is missing.
        val singleScreen = arguments?.getBoolean("singleScreen") ?: false
        if (singleScreen) {
            // Passing this as LifecycleOwner keeps the callback active only while the fragment is
            // started; back then finishes the whole activity instead of popping the back stack.
            requireActivity().onBackPressedDispatcher.addCallback(this) {
                requireActivity().finish()
            }
        }
    }
}
