/*
 * Shows the signed-in user's tickets in two RecyclerView lists and turns each ticket's menu
 * actions into navigation, an external PDF viewer or repository calls. onCreate builds the menu
 * action listener once. onViewCreated wires the list controllers, the buttons and the
 * login-dependent containers. When logged in, onStart subscribes to the combined database and
 * response stream, then starts loading, annual-ticket synchronisation and a follow-up sync. Rx
 * subscriptions go into the base class's viewDisposables or stopDisposables. The header row
 * doubles as a progress and message area through updateProgressVisibility, which onStop resets to
 * its default.
 */
package at.upstream.salsa.features.mytickets

import at.upstream.salsa.base.ViewBindingFragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.navigation.fragment.findNavController
import at.upstream.salsa.R.id as ViewIds
import at.upstream.salsa.api.services.entities.subscription.ApiGetTicketExchangeRequirementsRequest
import at.upstream.salsa.api.services.entities.subscription.ApiGetTicketExchangeRequirementsResponse
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.api.services.entities.ticket.ApiTicketResponse
import at.upstream.salsa.api.services.entities.user.ApiAddress
import at.upstream.salsa.base.BaseActivity
import at.upstream.salsa.base.dialog.ContextMenuDialog
import at.upstream.salsa.databinding.SalsaFragmentMyTicketsBinding
import at.upstream.salsa.features.invoice.InvoiceDownloadErrorHandler
import at.upstream.salsa.features.linkannualticket.LinkEvnoBexActivity
import at.upstream.salsa.features.ralvara.RalvaRaActivity
import at.upstream.salsa.features.login.AppAuthLoginActivity
import at.upstream.salsa.features.mytickets.epoxy.MyTicketsController
import at.upstream.salsa.features.shop.ShopViewModel
import at.upstream.salsa.features.tickets.annual.photoedit.EditPhotoFragmentArgs
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ErrorUtil
import at.upstream.salsa.util.NavigationUtil
import at.upstream.salsa.util.getTicketContextMenuItems
import at.upstream.salsa.util.hideKeyboard
import at.upstream.salsa.util.navigateToAction
import at.upstream.salsa.util.navigateToDirections
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import app.error.codes.ApiServerErrorCode
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.iso.OrderStatus
import org.threeten.bp.OffsetDateTime
import retrofit2.HttpException
import app.extensions.toResourceObservable
import app.ticket.TicketActionListener
import app.ticket.TicketMenu
import timber.log.Timber

/**
 * With the class-argument form of AndroidEntryPoint, Hilt generates Hilt_MyTicketsFragment as a
 * subclass of ViewBindingFragment, and this class extends that generated base.
 */
@AndroidEntryPoint(ViewBindingFragment::class)
class MyTicketsFragment : Hilt_MyTicketsFragment<SalsaFragmentMyTicketsBinding>() {

    /**
     * Hilt fragments are injected in onAttach, so these lateinit fields are set before onCreate
     * runs.
     */
    @Inject
    lateinit var ticketRepository: SalsaTicketRepository

    @Inject
    lateinit var invoiceErrorHandler: InvoiceDownloadErrorHandler

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Scoped to the activity, so resetOrderState clears shop state that other fragments of the
     * same activity also see.
     */
    private val shopViewModel: ShopViewModel by activityViewModels()
    /**
     * Assigned only in showTicketContextMenu; onRefreshRequested checks isInitialized because some
     * actions can run before any menu was shown.
     */
    private lateinit var dialog: ContextMenuDialog
    /**
     * Both controllers are built in onViewCreated because they need the click listener, so each
     * new view gets new controllers.
     */
    private lateinit var activeTicketsController: MyTicketsController
    private lateinit var futureTicketsController: MyTicketsController
    /**
     * Kept as the raw Lazy so onStart can log its identity and isInitialized without forcing
     * creation; reading futureTicketsViewModel is what creates the view model.
     */
    private val viewModelDelegate: Lazy<MyTicketsViewModel> = viewModels<MyTicketsViewModel>()
    /**
     * Despite the name, this one view model supplies both lists: buildTicketsStream reads its
     * tickets and pastTickets streams.
     */
    private val futureTicketsViewModel: MyTicketsViewModel
        get() = viewModelDelegate.value

    /**
     * Created in onCreate, so it outlives view recreation; showTicketContextMenu hands it to
     * TicketMenu, which calls it for the chosen menu item.
     */
    private lateinit var ticketContextMenuClickListener: TicketActionListener

    /**
     * The base class calls this to inflate the binding that backs the binding property.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentMyTicketsBinding
        get() = SalsaFragmentMyTicketsBinding::inflate

    /**
     * Only builds the action listener here; every method in it calls findNavController or
     * requireContext, so it must run only while the fragment is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ticketContextMenuClickListener = object : TicketActionListener {

            // Navigates to the tickets destination with the ticket's id; no repository call
            // happens here.
            override fun onDeleteTicket(ticket: ApiTicket) {
                // "KTOE" tickets are shown through the climate e-ticket flow
                if (!ticket.isKToe) {
                    findNavController().navigateToDirections(
                        MyTicketsFragmentDirections.actionToTickets(ticket.id)
                    )
                } else {
                    showClimateETicket(ticket)
                }
            }

            // Passes the whole ticket to the edit-photo destination as Safe Args, through the
            // generated toBundle.
            override fun onShareTicket(ticket: ApiTicket) {
                findNavController().navigateToAction(
                    ViewIds.action_myTickets_editPhoto,
                    EditPhotoFragmentArgs(ticket).toBundle(),
                )
            }

            // Asks for confirmation first: the positive button starts requestInvoicePdf and the
            // negative button dismisses the context menu.
            fun onRequestInvoice(ticket: ApiTicket) {
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(R.string.request_invoice_message)
                    .setPositiveButton(R.string.request_invoice_confirm) { _, _ -> requestInvoicePdf() }
                    .setNegativeButton(R.string.request_invoice_cancel) { _, _ -> dialog.dismiss() }
                    .show()
            }

            // Loads the configurator for the ticket's product, then NavigationUtil picks the
            // destination from the configurator id and the ticket.
            override fun onRefundTicket(ticket: ApiTicket) {
                viewDisposables += ticketRepository.fetchConfiguratorForProduct(ticket.productId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // copy() on a data class is shallow, so the passenger is copied
                            // separately to give the destination its own passenger object rather
                            // than the listed ticket's.
                            findNavController().navigate(
                                NavigationUtil.directionsFor(
                                    it.id,
                                    ticket.copy(passenger = ticket.passenger?.copy()),
                                )
                            )
                            // The menu is dismissed on success and on failure alike.
                            onRefreshRequested()
                        },
                        {
                            Timber.d(it)
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.error_loading_configurator),
                                Toast.LENGTH_LONG
                            ).show()
                            onRefreshRequested()
                        }
                    )
            }

            // Only closes the context menu, and only if one was ever shown; it does not reload any
            // tickets.
            override fun onRefreshRequested() {
                if (this@MyTicketsFragment::dialog.isInitialized) {
                    dialog.dismiss()
                }
            }

            // A ticket with a subscription goes to the cancel-subscription destination and any
            // other ticket to the cancel-ticket one; both get the same bundle.
            override fun onSendTicket(ticket: ApiTicket) {
                findNavController().navigateToAction(
                    if (ticket.subscription != null) {
                        ViewIds.action_myTickets_cancelSubscription
                    } else {
                        ViewIds.action_myTickets_cancelTicket
                    },
                    Bundle().apply {
                        // The ticket travels through putSerializable, so ApiTicket must stay
                        // Serializable; the same key is also used by onMarkTicketRead.
                        putSerializable("ARG_CANCEL_ANNUAL_TICKET_SUBSCRIPTION", ticket)
                    },
                )
            }

            // Same behaviour as onSendTicket, including the choice of destination by subscription.
            override fun onMoveTicket(ticket: ApiTicket) = onSendTicket(ticket)

            // Always goes to the terminate destination, with the ticket under the same argument
            // key as the cancel destinations.
            override fun onMarkTicketRead(ticket: ApiTicket) {
                findNavController().navigateToAction(
                    ViewIds.action_myTickets_terminate,
                    Bundle().apply {
                        putSerializable("ARG_CANCEL_ANNUAL_TICKET_SUBSCRIPTION", ticket)
                    },
                )
            }

            // Without an orderId nothing happens, and the context menu stays open.
            override fun onDuplicateTicket(ticket: ApiTicket) {
                if (ticket.orderId == null) {
                    return
                }
                // The order URL string is forwarded unchanged as the invoiceId argument of the
                // invoice destination.
                viewDisposables += ticketRepository.getOrderUrl(ticket.orderId!!)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            findNavController().navigateToAction(
                                ViewIds.action_myTickets_invoice,
                                Bundle().apply {
                                    putString("invoiceId", it)
                                },
                            )
                            onRefreshRequested()
                        },
                        {
                            // When the handler reports the error as handled, only the menu is
                            // closed; otherwise a general error toast is shown and the menu stays
                            // open.
                            if (invoiceErrorHandler.handleDownloadError(requireContext(), it)) {
                                onRefreshRequested()
                            } else {
                                Timber.d(it)
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.error_general),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    )
            }

            // Requests the exchange requirements for the SENIOR_ANNUAL_TICKET process and closes
            // the menu as soon as any result arrives.
            override fun onEditTicket(ticket: ApiTicket) {
                viewDisposables += ticketRepository.getTicketExchangeRequirements(
                    ticket.id,
                    ApiGetTicketExchangeRequirementsRequest.ExchangeProcess.SENIOR_ANNUAL_TICKET,
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            onRefreshRequested()
                            // Three known error types each show their own dialog; any other value,
                            // null included, counts as allowed and continues to the next screen.
                            when (response.error) {
                                ApiGetTicketExchangeRequirementsResponse.ErrorType.EXCHANGE_PRODUCT_PROCESS_EXISTING -> {
                                    MaterialAlertDialogBuilder(requireContext())
                                        .setMessage(R.string.exchange_process_existing)
                                        .setPositiveButton(R.string.ok) { _, _ -> }
                                        .show()
                                }
                                ApiGetTicketExchangeRequirementsResponse.ErrorType.FOREIGN_PAYER_NOT_SUPPORTED -> {
                                    MaterialAlertDialogBuilder(requireContext())
                                        .setMessage(R.string.exchange_foreign_payer_not_supported)
                                        .setPositiveButton(R.string.ok) { _, _ -> }
                                        .show()
                                }
                                ApiGetTicketExchangeRequirementsResponse.ErrorType.JOB_TICKET_NOT_SUPPORTED -> {
                                    MaterialAlertDialogBuilder(requireContext())
                                        .setMessage(R.string.exchange_job_ticket_not_supported)
                                        .setPositiveButton(R.string.ok) { _, _ -> }
                                        .show()
                                }
                                else -> {
                                    // Missing flags default to false: a response with iban null
                                    // and proofOfAgeDocument true navigates with (ticket.id,
                                    // false, true).
                                    findNavController().navigateToDirections(
                                        MyTicketsFragmentDirections.actionToCalriNixFragment(
                                            ticket.id,
                                            response.iban ?: false,
                                            response.proofOfAgeDocument ?: false,
                                        )
                                    )
                                }
                            }
                        },
                        {
                            // An unknown-host error shows the no-internet text, and any other
                            // failure shows the general error.
                            Timber.d(it)
                            onRefreshRequested()
                            MaterialAlertDialogBuilder(requireContext())
                                .setMessage(
                                    if (ErrorUtil.isUnknownHostError(it)) R.string.error_no_internet else R.string.error_general
                                )
                                .setPositiveButton(R.string.ok) { _, _ -> }
                                .show()
                        }
                    )
            }

            // Fetches a link for the ticket and hands it to any installed app that views PDFs.
            override fun onPrintTicket(ticket: ApiTicket) {
                viewDisposables += ticketRepository.getTicketLink(ticket.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            val intent = Intent(Intent.ACTION_VIEW)
                            // The MIME type is set explicitly so the intent resolves to PDF
                            // viewers whatever the URL looks like.
                            intent.setDataAndType(Uri.parse(it), "application/pdf")
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            // With no app for application/pdf, startActivity throws
                            // ActivityNotFoundException; catching it turns that into a toast
                            // instead of a crash.
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Timber.d(e)
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.error_loading_ticket_pdf),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            onRefreshRequested()
                        },
                        {
                            Timber.d(it)
                            onRefreshRequested()
                            // Only an HttpException has a body to parse; any other failure leaves
                            // serverError null and takes the generic branch.
                            val serverError = (it as? HttpException)?.let { e -> ErrorUtil.parseHttpError(e) }
                            // A server TICKET_CANCELLED code switches the message to the
                            // cancelled-ticket text; everything else uses the PDF loading error.
                            if (serverError != null && serverError.error.code == ApiServerErrorCode.TICKET_CANCELLED) {
                                MaterialAlertDialogBuilder(requireContext())
                                    .setMessage(
                                        if (ErrorUtil.isUnknownHostError(it)) R.string.error_no_internet else R.string.error_ticket_cancelled
                                    )
                                    .setPositiveButton(R.string.ok) { _, _ -> }
                                    .show()
                            } else {
                                MaterialAlertDialogBuilder(requireContext())
                                    .setMessage(
                                        if (ErrorUtil.isUnknownHostError(it)) R.string.error_no_internet else R.string.error_loading_ticket_pdf
                                    )
                                    .setPositiveButton(R.string.ok) { _, _ -> }
                                    .show()
                            }
                        }
                    )
            }

            // A missing ticket name is passed as an empty string, because the generated directions
            // take a non-null name.
            override fun onReportTicket(ticket: ApiTicket) {
                findNavController().navigateToDirections(
                    MyTicketsFragmentDirections.actionToShowEvnoBexContract(ticket.id, ticket.name ?: "")
                )
            }
        }
    }

    /**
     * When the repository reports a placed order, the processing dialog is shown, and
     * showProcessingDialog then resets the order state in both the shop view model and the
     * repository.
     */
    override fun onResume() {
        super.onResume()
        if (ticketRepository.isOrderPlaced()) {
            showProcessingDialog()
        }
        // requireView is valid here because onResume runs only while the view exists.
        requireView().hideKeyboard()
    }

    override fun onStart() {
        super.onStart()
        // The tag carries this instance's hashCode so log lines from different fragment instances
        // can be told apart.
        val logger = Timber.tag("MyTicketsFragment@${hashCode()}")
        logger.d("Fragment started")
        logger.d("ViewModelDelegate @${viewModelDelegate.hashCode()} is initialized ${viewModelDelegate.isInitialized()}")
        logger.d("Has savedStateRegistry: $savedStateRegistry")
        logger.d("SavedStateRegistry is restored: ${savedStateRegistry.isRestored}")
        // Logged-out users get nothing here; onViewCreated's user subscription shows them the
        // login container instead.
        if (userRepository.isLoggedIn()) {
            observeTickets()
            // subscribeOn(io) puts loadTickets on an io thread; onErrorComplete ends the stream
            // silently if loading or synchronisation fails.
            Completable.fromAction { ticketRepository.loadTickets() }
                .doOnSubscribe {
                    // By now the lazy view model already exists: observeTickets and the andThen
                    // argument both read it on the main thread while the chain is assembled.
                    Timber.tag("MyTicketsFragment@${hashCode()}")
                        .d("ViewModel @${futureTicketsViewModel.hashCode()}")
                }
                .andThen(futureTicketsViewModel.synchronizeAnnualTickets())
                .onErrorComplete()
                .map { it is Resource.StaleResource }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The loader is visible only while the last emission was stale: Stale then
                    // Success shows it and then hides it.
                    binding.linearLayoutEvnoBexLoader.isVisible = it
                }
                .flatMapCompletable {
                    // Only non-stale emissions start syncTickets, and its errors are swallowed;
                    // Stale then Success gives exactly one sync.
                    if (!it) {
                        ticketRepository.syncTickets()
                            .subscribeOn(Schedulers.io())
                            .onErrorComplete()
                    } else {
                        Completable.complete()
                    }
                }
                .subscribe().addTo(stopDisposables)
        }
    }

    /**
     * Resets the header with default arguments: the header root, spinner and message are hidden
     * and the link texts are visible again.
     */
    override fun onStop() {
        super.onStop()
        updateProgressVisibility()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is cached in a local so the user subscription below captures this view's
        // binding.
        val b = binding
        setTitleRes(R.string.my_tickets_title)
        (requireActivity() as BaseActivity).clearToolbarAction()

        // One listener serves both lists: a row opens the ticket, the detail control opens the
        // context menu and the action control starts the climate e-ticket check.
        val listener = object : TicketClickListener {
            override fun onTicketClicked(ticketId: String) {
                findNavController().navigateToDirections(
                    MyTicketsFragmentDirections.actionToTickets(ticketId)
                )
            }

            override fun onTicketDetailClicked(ticket: ApiTicket) {
                showTicketContextMenu(ticket)
            }

            override fun onTicketActionClicked(ticket: ApiTicket) {
                showClimateETicket(ticket)
            }
        }
        activeTicketsController = MyTicketsController(listener)
        futureTicketsController = MyTicketsController(listener)

        // Only a SuccessResource counts as logged in; stale, error or any other state shows the
        // login container and hides the ticket lists.
        viewDisposables += userRepository.userSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            val isLoggedIn = it is Resource.SuccessResource
            b.svLoginContainer.isVisible = !isLoggedIn
            b.svTicketsContainer.isVisible = isLoggedIn
        }

        b.thirdButton.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    AppAuthLoginActivity::class.java
                )
            )
        }
        // Asks the repository to load a page with argument 5 before navigating to the tickets
        // destination.
        b.buttonTicketHistory.setOnClickListener {
            ticketRepository.loadTicketPage(5)
            findNavController().navigate(ViewIds.action_myTickets_tickets)
        }
        // Shared by the button and the header text so both start the same activity, with false as
        // its second argument.
        val linkTicketClicked = View.OnClickListener {
            startActivity(
                LinkEvnoBexActivity.createIntent(
                    requireActivity(),
                    false,
                ),
            )
        }
        // Shared by buttonRalvaRa and the header's tvRalvaRa; both open the ticket history
        // destination.
        val showTicketHistoryClicked = View.OnClickListener {
            findNavController().navigate(
                MyTicketsFragmentDirections.actionToTicketHistory(),
            )
        }
        b.buttonLinkEvnoBex.setOnClickListener(linkTicketClicked)
        b.buttonRalvaRa.setOnClickListener(showTicketHistoryClicked)
        b.header.tvLinkAnnual.setOnClickListener(linkTicketClicked)
        b.header.tvRalvaRa.setOnClickListener(showTicketHistoryClicked)

        b.rvActiveTickets.let {
            it.adapter = activeTicketsController.adapter
            // The lists change size with their content, so the RecyclerView must re-measure
            // whenever the adapter changes.
            it.setHasFixedSize(false)
        }
        b.topAction.tvTitle.text = requireContext().getString(R.string.my_tickets_active_tickets)

        b.rvFutureTickets.let {
            it.adapter = futureTicketsController.adapter
            it.setHasFixedSize(false)
        }
        b.bottomAction.tvTitle.text = requireContext().getString(R.string.my_tickets_future_tickets)
    }

    /**
     * TicketMenu maps a chosen item to the matching call on ticketContextMenuClickListener, and
     * the dialog is hosted in childFragmentManager.
     */
    private fun showTicketContextMenu(ticket: ApiTicket) {
        requireView().hideKeyboard()
        val menuItems = getTicketContextMenuItems(requireContext(), ticket)
        val listener = TicketMenu(
            ticket, ticketContextMenuClickListener
        ).createMenuListener(requireContext())
        val dialog = ContextMenuDialog.newInstance(menuItems, listener)
        dialog.show(
            childFragmentManager,
            MyTicketsFragment::class.java.canonicalName
        )
        // Overwrites any earlier reference, so onRefreshRequested dismisses only the most recently
        // shown menu.
        this.dialog = dialog
    }

    /**
     * The message depends on the pending checkout: POST_PROCESSING gets its own text, and any
     * other status gets the generic processing text.
     */
    fun showProcessingDialog() {
        val messageResId =
            if (ticketRepository.getPendingCheckout() == OrderStatus.POST_PROCESSING) {
                R.string.order_post_processing_message
            } else {
                R.string.order_processing_message
            }
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(messageResId)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .show()
        resetOrderState()
        ticketRepository.resetOrderState()
    }

    /**
     * Pushes empty addresses and true flags into the shared shop subjects so the shop's observers
     * see a fresh order state.
     */
    fun resetOrderState() {
        shopViewModel.apply {
            addressSubject.onNext(ApiAddress.EMPTY)
            billingAddressSubject.onNext(ApiAddress.EMPTY)
            deliveryAddressSubject.onNext(ApiAddress.EMPTY)
            availableSubject.onNext(true)
            loadingSubject.onNext(true)
        }
    }

    /**
     * The flags are nullable and compared with == true, so null acts like false. For example,
     * (true) shows the header with a spinner and hides the link texts, while (false, true, null)
     * shows the header with the general error text and keeps the links.
     */
    fun updateProgressVisibility(
        showProgressBar: Boolean? = false,
        showMessage: Boolean? = false,
        message: String? = null,
    ) {
        val footerBinding = binding.header
        footerBinding.root.isVisible = showProgressBar == true || showMessage == true
        footerBinding.apply {
            progress.isVisible = showProgressBar == true
            tvInfo.isVisible = showMessage == true
            tvLinkAnnual.isVisible = showProgressBar != true
            tvRalvaRa.isVisible = showProgressBar != true
            if (showMessage == true) {
                tvInfo.text = message ?: getString(R.string.error_general)
            }
        }
    }

    /**
     * Runs in the view's lifecycle scope because isClimateETicketNotFound is awaited, so leaving
     * the view cancels the check.
     */
    private fun showClimateETicket(
        ticket: ApiTicket,
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            if (ticketRepository.isClimateETicketNotFound(ticket.id)) {
                // For a ticket that is not found, the dialog's OK button opens the link activity
                // with the external id, or an empty string when it is null.
                showClimateETicketErrorDialog(R.string.climate_ticket_not_found) {
                    openClimateLinkActivity(ticket.externalId.orEmpty())
                }
            } else if (ticket.validTo?.plusHours(24)?.isAfter(OffsetDateTime.now()) == true) {
                // A ticket stays viewable for 24 hours after validTo: validTo yesterday 10:00 and
                // now today 09:00 gives today 10:00, which is after now, so the ticket opens. A
                // null validTo falls through to the error branches.
                findNavController().navigateToDirections(
                    MyTicketsFragmentDirections.actionToTickets(ticket.id)
                )
            } else {
                // Past that window, a LOCKED ticket shows the locked message and any other status
                // shows the expired message.
                if (ticket.status == OrderStatus.LOCKED) {
                    showClimateETicketErrorDialog(R.string.climate_ticket_locked)
                } else {
                    showClimateETicketErrorDialog(R.string.climate_ticket_expired)
                }
            }
        }
    }

    /**
     * withStateAtLeast suspends until the fragment is at least RESUMED, so a request made while
     * paused shows its dialog on return; the view scope cancels the wait if the view is destroyed
     * first.
     */
    private fun showClimateETicketErrorDialog(
        @StringRes messageRes: Int,
        onDismiss: () -> Unit = {},
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(messageRes)
                    .setPositiveButton(R.string.ok) { _, _ -> onDismiss() }
                    .show()
            }
        }
    }

    /**
     * The external id goes to RalvaRaActivity under the dalreBexNumber extra.
     */
    private fun openClimateLinkActivity(ticketExternalId: String) {
        val context = requireContext()
        startActivity(
            RalvaRaActivity.createIntent(context)
                .putExtra("dalreBexNumber", ticketExternalId)
        )
    }

    /**
     * toResourceObservable wraps the request in Resource values: a stale value shows the header
     * spinner, and a successful response triggers syncTickets before the spinner is hidden and the
     * confirmation toast appears.
     */
    private fun requestInvoicePdf() {
        val invoicePdfRequest: Disposable = ticketRepository.getInvoicePdf()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .toResourceObservable()
            .subscribe(
                { resource ->
                    if (resource is Resource.StaleResource) {
                        updateProgressVisibility(true)
                    } else {
                        if (resource.value?.isSuccessful == true) {
                            // The follow-up sync is held in viewDisposables, while the outer
                            // request below is held in stopDisposables.
                            val request: Disposable = ticketRepository.syncTickets()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    updateProgressVisibility(false)
                                    Toast.makeText(
                                        requireContext(),
                                        getString(R.string.invoice_requested),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }) { e: Throwable ->
                                    Timber.d(e)
                                    // A failed sync only hides the spinner and logs the error; no
                                    // toast appears.
                                    updateProgressVisibility(false)
                                }
                            viewDisposables += request
                        } else {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.error_general),
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                    }
                }
            ) { t: Throwable? ->
                Timber.d(t)
            }
        stopDisposables += invoicePdfRequest
    }

    fun observeTickets() {
        // Pairs the database tickets with the ticket response state. When the database side is a
        // SuccessResource, the pair is held back until buildTicketsStream emits, which renders
        // both lists as a side effect. The pair is then re-emitted for every list update. Any
        // other database state is passed on directly.
        // The lists' stream is built here, on the main thread: built on an io thread, it could make
        // the view model twice at once, and clearing the second one off the main thread ends the chain.
        val ticketsStream = buildTicketsStream()
        // combineLatest emits only after both sources have emitted once, then again on every
        // change of either source.
        Observables.combineLatest(
            ticketRepository.getDbTickets(),
            ticketRepository.getTicketResponseState(),
        )
            .subscribeOn(Schedulers.io())
            .switchMap<Pair<Resource<List<ApiTicket>>, Resource<ApiTicketResponse>>> {
                if (it.first is Resource.SuccessResource) {
                    // Each list update re-emits the same captured pair, so the subscriber
                    // re-evaluates the empty state after every render.
                    ticketsStream.map { _ -> it }
                } else {
                    Observable.just(it)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (dbTickets, ticketResponse) ->
                    if (dbTickets is Resource.StaleResource) {
                        updateProgressVisibility(true)
                    }
                    val isTicketResponseAvailable = (ticketResponse is Resource.SuccessResource)
                    // The history button is updated only once the response has succeeded, and it
                    // is shown only when the response lists at least one ticket.
                    if (isTicketResponseAvailable) {
                        binding.buttonTicketHistory.isVisible =
                            ticketResponse.value.tickets?.isNotEmpty() == true
                    }
                    if (dbTickets is Resource.SuccessResource && isTicketResponseAvailable) {
                        val ticketsDb = dbTickets.value
                        val ticketHistory = ticketResponse.value.tickets ?: emptyList()
                        // showTickets has just hidden llEmptyTickets in the stream's doOnNext, so
                        // with no database tickets this shows it again. The subtitle says whether
                        // the response has earlier tickets.
                        if (ticketsDb.isEmpty()) {
                            binding.llEmptyTickets.setVisible()
                            binding.apply {
                                subtitleText.setText(
                                    if (ticketHistory.isEmpty()) R.string.my_tickets_empty else R.string.my_tickets_empty_with_history
                                )
                            }
                        } else {
                            binding.llEmptyTickets.setGone()
                        }
                    }
                }
            ) { t: Throwable? -> Timber.d(t) }.addTo(stopDisposables)
    }

    /**
     * The first stream (tickets) fills the active list and the second (pastTickets) fills the
     * future list; a null value renders as an empty list.
     */
    private fun buildTicketsStream() = Observables
        .combineLatest(
            futureTicketsViewModel.tickets,
            futureTicketsViewModel.pastTickets,
        )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { (activeTickets, futureTickets) ->
            showTickets(
                activeTickets = activeTickets.value ?: emptyList(),
                futureTickets = futureTickets.value ?: emptyList(),
            )
        }

    /**
     * Resets the header, scrolls to the top and hides each section's title and list when that list
     * is empty.
     */
    private fun showTickets(
        activeTickets: List<ApiTicket>,
        futureTickets: List<ApiTicket>,
    ) {
        binding.apply {
            updateProgressVisibility()
            svTicketsContainer.scrollTo(0, 0)
            activeTicketsController.setTickets(activeTickets)
            topAction.root.isVisible = activeTickets.isNotEmpty()
            rvActiveTickets.isVisible = activeTickets.isNotEmpty()
            futureTicketsController.setTickets(futureTickets)
            bottomAction.root.isVisible = futureTickets.isNotEmpty()
            rvFutureTickets.isVisible = futureTickets.isNotEmpty()
            llEmptyTickets.setGone()
            // Despite the name, this is true only when no ticket has status CREATED: [ACTIVE,
            // CREATED] hides the link button, and two empty lists show it.
            val anyPending = (activeTickets + futureTickets)
                .none { it.status == OrderStatus.CREATED }
            buttonLinkEvnoBex.isVisible = anyPending
            // buttonRalvaRa is hidden as soon as either list contains an isKToe ticket.
            val anyAnnual = (activeTickets + futureTickets)
                .any { it.isKToe }
            buttonRalvaRa.isVisible = !anyAnnual
        }
    }
}
