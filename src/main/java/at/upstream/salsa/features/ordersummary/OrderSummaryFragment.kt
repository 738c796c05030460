/*
 * Runs checkout for a cart whose contents and state live in OrderSummaryViewModel, through profile
 * checks, payment selection, order placement and payment to a confirmation screen. onViewCreated
 * calls refreshPaymentOptions, which first makes sure the user is logged in and has a birthdate
 * and a main address, then resolves a payment method, and only then calls loadOrderSummary to bind
 * products, addresses, prices and the submit button. The submit button uploads the first product's
 * documents, then placeOrder builds an ApiPayment and asks the view model for the order. The order
 * response picks PayUnity, Saferpay or order status polling, and every successful path ends in
 * navigateToConfirmation. Most Rx subscriptions go into viewDisposables; the order status fetch
 * goes into stopDisposables because onStart repeats it.
 */
package at.upstream.salsa.features.ordersummary

import at.upstream.salsa.base.ViewBindingFragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.error.codes.ApiServerErrorCode
import app.orders.ActionType
import at.upstream.salsa.Config
import at.upstream.salsa.R
import at.upstream.salsa.api.services.entities.error.ApiServerError
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.order.ApiOrderResponse
import at.upstream.salsa.api.services.entities.payment.ApiPayment
import at.upstream.salsa.api.services.entities.payment.ApiRecurringPeriod
import at.upstream.salsa.api.services.entities.payment.ApiSepaDebit
import at.upstream.salsa.api.services.entities.price.ApiPrice
import at.upstream.salsa.api.services.entities.user.ApiAddress
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.api.services.mappers.common.ApiStatusMapper
import at.upstream.salsa.api.services.mappers.payment.ApiPaymentBrandMapper
import at.upstream.salsa.features.addbirthdate.AddBirthdateActivity
import at.upstream.salsa.features.address.BaseAddEditAddressFragment
import at.upstream.salsa.features.address.addremaining.AddRemainingAddressActivity
import at.upstream.salsa.features.address.change.ChangeAddressActivity
import at.upstream.salsa.features.login.AppAuthLoginActivity
import at.upstream.salsa.features.ordersummary.epoxy.OrderSummaryController
import at.upstream.salsa.features.payment.PayUnityActivity
import at.upstream.salsa.features.payment.PaymentCanceledException
import at.upstream.salsa.features.payment.PaymentMethodsActivity
import at.upstream.salsa.features.payment.SaferpayBrowserActivity
import at.upstream.salsa.features.paymentmethods.EditIbanFragment
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.payment.PaymentBrand
import at.upstream.salsa.models.payment.PaymentOptionMode
import at.upstream.salsa.util.ErrorUtil
import at.upstream.salsa.util.ShopTab
import at.upstream.salsa.util.hideKeyboard
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.navigateToAction
import at.upstream.salsa.util.navigateToDirections
import at.upstream.salsa.util.showInvalidCartItemsDialog
import at.upstream.salsa.util.updateVisibilityByText
import at.upstream.salsa.util.setVisible
import app.browser.CustomTabsLauncher
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import at.upstream.salsa.databinding.SalsaFragmentOrderSummaryBinding
import at.upstream.salsa.databinding.SalsaPartialAddressBinding
import app.extensions.nullableAdapter
import app.extensions.toMultipartPart
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Currency
import java.util.Optional
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.iso.OrderStatus
import app.payment.PaymentVerification
import app.payment.SelectedPaymentOption
import app.format.getBrandIconRes
import app.format.getBrandName
import app.format.formatExpiry
import app.format.formatHolderLabel
import app.format.formatHolderName
import pricing.PriceFormatter
import retrofit2.HttpException
import timber.log.Timber
import at.upstream.salsa.resources.R as ResourcesR

@AndroidEntryPoint(ViewBindingFragment::class)
class OrderSummaryFragment :
    Hilt_OrderSummaryFragment<SalsaFragmentOrderSummaryBinding>() {

    /**
     * Shared with the activity launchers and Rx chains below; nearly all order, payment and
     * address state is read from and written to it, not kept in this fragment.
     */
    private val viewModel by viewModels<OrderSummaryViewModel>()

    /**
     * Flipped by toggleIbanFlow, so the first call opens the IBAN screen and the next call pops it
     * again.
     */
    private var isIbanFlowActive = false

    /**
     * Set only by pollOrderStatus; once true, every later onStart fetches the order status again.
     */
    private var shouldPollOrderStatus = false

    /**
     * Mirrors the last setLoadingState call; the back handler in onCreate ignores back presses
     * while this is false.
     */
    private var isInteractionEnabled = true

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentOrderSummaryBinding
        get() = SalsaFragmentOrderSummaryBinding::inflate

    /**
     * Login is the first profile step; a logged-in user re-enters refreshPaymentOptions with a
     * forced reload of the payment options, and a user still logged out leaves the summary.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (viewModel.getCurrentUser() != null) {
            refreshPaymentOptions(true)
        } else {
            findNavController().popBackStack()
        }
    }

    /**
     * A result other than RESULT_OK means the birthdate step was abandoned, so the summary is
     * left, because ensureUserProfileComplete would only ask again.
     */
    private val birthdateLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                refreshPaymentOptions()
            } else {
                findNavController().popBackStack()
            }
        }

    /**
     * Same contract as the birthdate step, for a missing main address: OK runs the profile and
     * payment checks again, anything else pops back.
     */
    private val addressLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            refreshPaymentOptions()
        } else {
            findNavController().popBackStack()
        }
    }

    /**
     * Used when no payment method is selected yet; a method chosen with RESULT_OK is picked up by
     * another refreshPaymentOptions pass, and cancelling leaves the summary.
     */
    private val paymentMethodsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            refreshPaymentOptions()
        } else {
            findNavController().popBackStack()
        }
    }

    /**
     * On success the result intent is expected to carry "payment_id", which is passed on so the
     * payment can be stored and the flow can finish. Any other result restores the controls and
     * shows an error.
     */
    private val saferpayLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val data = activityResult.data!!
            val paymentId = data.getStringExtra("payment_id")!!
            savePaymentMethod(paymentId)
        } else {
            setLoadingState()
            showErrorDialog(ResourcesR.string.m2)
        }
    }

    /**
     * Both outcomes ask the server for the real payment status; the flag only changes how a status
     * that is not finished gets handled. Result codes other than OK and CANCELED do nothing.
     */
    private val payUnityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        when (it.resultCode) {
            Activity.RESULT_OK -> checkPaymentStatus()
            Activity.RESULT_CANCELED -> checkPaymentStatus(true)
        }
    }

    /**
     * Returns a Completable that finishes once the no-selection case has been dealt with, so
     * refreshPaymentOptions can map it to true. With a selection present there is nothing to do.
     * Without one, it looks up an automatic payment option and either applies it or opens the
     * payment method picker.
     */
    fun resolvePaymentMethod(selectedPaymentMethod: Optional<SelectedPaymentOption>): Completable {
        return if (!selectedPaymentMethod.isPresent) {
            val intent = PaymentMethodsActivity.createPayIntent(requireContext())

            // onErrorReturnItem turns a failed lookup into an empty resource, so a thrown error
            // opens the picker; the no-network dialog appears only when the lookup emits an
            // ErrorResource value.
            viewModel.automationPaymentResource()
                .onErrorReturnItem(Resource.empty())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    when (it) {
                        is Resource.EmptyResource,
                        is Resource.StaleResource
                        -> {
                            paymentMethodsLauncher.launch(intent)
                        }

                        is Resource.SuccessResource -> {
                            val data = it.value
                            // A successful lookup can still hold no option, which is treated like
                            // an empty result.
                            if (data.paymentOption == null) {
                                paymentMethodsLauncher.launch(intent)
                            } else {
                                // The flow keeps going without the picker here; the view model
                                // holds the automatic option.
                                viewModel.applyAutomaticPaymentOption()
                            }
                        }

                        is Resource.ErrorResource -> {
                            showNoNetworkConnectionDialog(intent)
                        }

                        else -> {}
                    }
                }
                .ignoreElement()
        } else {
            Completable.complete()
        }
    }

    /**
     * Called for order failures from loadOrderSummary. Only an HttpException body is parsed into
     * an ApiServerError, so showErrorDialog can swap in a message for known server codes; other
     * errors get the generic message.
     */
    fun onOrderError(error: Throwable?) {
        setLoadingState()
        Timber.e(error)
        val apiServerError = (error as? HttpException)?.let { ErrorUtil.parseHttpError(it) }
        showErrorDialog(ResourcesR.string.u1, apiServerError)
    }

    /**
     * Can be called while the fragment is not resumed, for example from a lookup that finishes in
     * the background; withStateAtLeast holds the dialog until RESUMED. The positive button retries
     * through the payment picker, and the negative button leaves the summary.
     */
    fun showNoNetworkConnectionDialog(intent: Intent): Job {
        return lifecycleScope.launch {
            lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(ResourcesR.string.b1)
                    .setPositiveButton(ResourcesR.string.q1) { _, _ ->
                        paymentMethodsLauncher.launch(intent)
                    }
                    .setNegativeButton(ResourcesR.string.m1) { _, _ ->
                        findNavController().popBackStack()
                    }
                    .show()
            }
        }
    }

    /**
     * Called from checkSepaDebit each time the selected method is not SEPA, so consecutive calls
     * alternate between opening the IBAN add screen and popping it.
     */
    private fun toggleIbanFlow() {
        if (isIbanFlowActive) {
            isIbanFlowActive = false
            findNavController().popBackStack()
        } else {
            isIbanFlowActive = true
            findNavController().navigateToAction(R.id.x, bundleOf("ibanMode" to EditIbanFragment.IbanMode.ADD))
        }
    }

    /**
     * Clears the payment status first, so a stale status is not shown together with the error. Two
     * server codes override errorResId; any other code, or a null error, keeps the given message.
     */
    fun showErrorDialog(errorResId: Int, error: ApiServerError? = null) {
        viewModel.clearPaymentStatus()

        val builder = MaterialAlertDialogBuilder(requireContext())

        var messageResId = errorResId
        when (error?.error?.code) {
            ApiServerErrorCode.PRICE_MISMATCH -> messageResId = ResourcesR.string.a2
            ApiServerErrorCode.PENDING_TRANSMISSIONS -> messageResId = ResourcesR.string.g1
            else -> {}
        }

        builder
            .setMessage(messageResId)
            .setPositiveButton(ResourcesR.string.p1) { _, _ -> }
            .show()
    }

    /**
     * The list returned by filterValidProducts is handled as the set of items that block checkout.
     * When it is non-empty, the user sees them and the back stack pops to the shop destination
     * chosen by getNavigationActionId, which stays on the stack because inclusive is false.
     */
    fun checkCartValid(): Boolean {
        val invalidItems = viewModel.filterValidProducts(viewModel.getOrderProducts())

        if (invalidItems.isNotEmpty()) {
            showInvalidCartItemsDialog(requireContext(), invalidItems)
            findNavController().popBackStack(getNavigationActionId(), false)
        }

        return invalidItems.isEmpty()
    }

    /**
     * The final step of every successful payment path. The order, payment, selection and ticket
     * state is cleared and the shop tab is reset before navigating, so coming back to the shop
     * does not find this order still pending.
     */
    fun navigateToConfirmation() {
        val binding = requireBinding

        binding.root.hideKeyboard()
        binding.pbOrderProgress.setGone()

        viewModel.clearOrder()
        viewModel.clearPaymentState()
        viewModel.clearSelection()
        viewModel.clearTickets()

        viewModel.setSelectedTab(
            ShopTab.Shop
        )

        viewModel.resetNavigation()

        findNavController().navigate(R.id.y)
    }

    /**
     * Stores the payment method tied to paymentId, then goes to confirmation. forceSaveMethod
     * overrides the default rule, which saves only when the selected option is a New one entered
     * during checkout; launchSaferpay passes false.
     */
    fun savePaymentMethod(
        paymentId: String,
        forceSaveMethod: Boolean? = null
    ) {
        // For example, a selected New card with a null forceSaveMethod gives true, a
        // TokenizedPaymentMethod gives false, and forceSaveMethod = false gives false whatever is
        // selected.
        val saveMethodSource = forceSaveMethod?.let { Single.just(it) }
            ?: viewModel.getSelectedPaymentMethod()
                .map { it.orElse(null) is SelectedPaymentOption.New }

        viewDisposables += saveMethodSource
            .flatMapCompletable { shouldSave ->
                viewModel.savePayment(shouldSave, paymentId)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    navigateToConfirmation()
                },
                {
                    setLoadingState()
                    showErrorDialog(ResourcesR.string.f1)
                }
            )
    }

    /**
     * Fills an address card. The name is built field by field: the address's own first or last
     * name wins, and the user's name fills in whatever is null; nulls are dropped, so a missing
     * last name gives just the first name with no trailing space.
     */
    fun bindAddressView(
        salsaPartialAddressBinding: SalsaPartialAddressBinding,
        user: ApiUser,
        newAddressValue: ApiAddress
    ) {
        salsaPartialAddressBinding.tvTenantName.text = listOfNotNull(
            newAddressValue.firstName ?: user.firstName,
            newAddressValue.lastName ?: user.lastName
        ).joinToString(" ")
        // The empty placeholder address falls back to the user's main address
        val mainAddress = if (newAddressValue == ApiAddress.EMPTY) user.mainAddress else newAddressValue
        // updateVisibilityByText decides visibility from the text, so an empty care-of line can be
        // hidden.
        with(salsaPartialAddressBinding.tvTenantCareOf) {
            text = mainAddress?.careOf ?: ""
            updateVisibilityByText()
        }
        with(salsaPartialAddressBinding.tvTenantStreet) {
            setVisible()
            text = mainAddress?.formatStreet()
        }
        with(salsaPartialAddressBinding.tvTenantCity) {
            setVisible()
            text = mainAddress?.zipAndCity
        }
    }

    /**
     * Checks run in a fixed order (login, birthdate, main address), and only the first missing
     * item is requested. Its launcher later calls refreshPaymentOptions, which checks again, so a
     * user missing both a birthdate and an address goes through two launches in turn. Returns true
     * only when nothing is missing.
     */
    fun ensureUserProfileComplete(): Boolean {
        return when {
            viewModel.getCurrentUser() == null -> {
                loginLauncher.launch(Intent(requireContext(), AppAuthLoginActivity::class.java))
                false
            }

            viewModel.getCurrentUser()!!.birthdate == null -> {
                birthdateLauncher.launch(Intent(context, AddBirthdateActivity::class.java))
                false
            }

            viewModel.getCurrentUser()!!.mainAddress == null -> {
                addressLauncher.launch(Intent(context, AddRemainingAddressActivity::class.java))
                false
            }

            else -> true
        }
    }

    /**
     * Picks the back stack destination used after invalid cart items are found: one for an empty
     * cart, another when the first cart product has the "ANNUAL_VIE" configurator id, and a third
     * for anything else.
     */
    fun getNavigationActionId(): Int {
        if (viewModel.cartProducts.isEmpty()) {
            return R.id.r5
        }

        return if (viewModel.cartProducts.first().configuratorId == "ANNUAL_VIE") {
            R.id.g5
        } else {
            R.id.s5
        }
    }

    /**
     * Runs after PayUnity returns. The payment id saved by handleOrderResponse is checked on the
     * server, with saveMethod true only when a New option was used. A finished status completes
     * the payment; otherwise a cancel reports the server status, and a payment still in progress
     * hands over to order polling.
     */
    fun checkPaymentStatus(paymentCanceled: Boolean = false) {
        viewDisposables += viewModel.getSelectedPaymentMethod()
            .map { it.orElse(null) is SelectedPaymentOption.New }
            .flatMap { saveMethod ->
                viewModel.paymentStatus(viewModel.getPaymentId()!!, saveMethod)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { payment ->
                    when {
                        payment.status == "STATUS_FINISHED" -> handlePaymentResponse(payment)
                        paymentCanceled -> onPaymentCanceled(payment.status.orEmpty())
                        else -> pollOrderStatus()
                    }
                },
                { error ->
                    reportPaymentError(error)
                    // A failed status request is reported with the cancel message when the user
                    // cancelled, so they see the cancel text and not a generic failure.
                    showPaymentError(error, isCancelError = paymentCanceled)
                }
            )
    }

    /**
     * Puts an error into the payment resource for other observers of the view model, then unlocks
     * the UI. A non-empty cancel message is wrapped in PaymentCanceledException and takes priority
     * over error.
     */
    fun showPaymentError(
        error: Throwable? = null,
        paymentCanceledMessage: String? = null,
        isCancelError: Boolean = false
    ) {
        viewModel.setPaymentResource(
            Resource.error(
                if (!paymentCanceledMessage.isNullOrEmpty()) PaymentCanceledException(paymentCanceledMessage) else error
            )
        )
        setLoadingState()
        if (isCancelError) {
            showErrorDialog(ResourcesR.string.m2)
        } else {
            showErrorDialog(ResourcesR.string.f1)
        }
    }

    /**
     * The payment option from the verification is stored, when there is one, before the payment
     * resource is set.
     */
    fun handlePaymentResponse(payment: PaymentVerification) {
        payment.paymentOption?.let { paymentOption ->
            viewModel.setPaymentOption(paymentOption)
        }

        viewModel.setPaymentResource(Resource.ofNullable(payment))

        // The wait for the final payment state is subscribed but not awaited:
        // navigateToConfirmation below runs at once. Its result only updates the shown payment
        // status, and its errors are dropped.
        viewModel.waitForPaymentCompletion()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { paymentSuccess ->
                viewModel.showPaymentStatus(paymentSuccess.data)
            }
            .ignoreElement()
            .onErrorComplete()
            .subscribe()
            .addTo(viewDisposables)

        navigateToConfirmation()
    }

    /**
     * Subscribes to the invoice and shipment address streams, so later address changes rebind the
     * cards. Nothing is drawn while no user is logged in.
     */
    fun bindOrderAddresses(orderProducts: List<ApiOrderProduct>?) {
        val binding = requireBinding

        viewDisposables += viewModel.getInvoiceAddress()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { address ->
                val user = viewModel.getCurrentUser()
                if (user != null) {
                    // Orders whose first product has a configurator id in Config.ticketTypes
                    // replace the invoice card with the tenant placeholder, whatever address is
                    // emitted.
                    if (orderProducts?.firstOrNull()?.configuratorId in Config.ticketTypes) {
                        clearTenantSection()
                    } else {
                        bindAddressView(binding.orderInvoiceAddress, user, address)
                    }
                }
            }

        viewDisposables += viewModel.getShipmentAddress()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { address ->
                val user = viewModel.getCurrentUser()
                if (user != null) {
                    bindAddressView(binding.orderShipmentAddress, user, address)
                }
            }
    }

    /**
     * Builds the terms label: the highlighted phrase is found inside the full text, and its first
     * occurrence gets an underline and a colour; a click opens the terms URL in a custom tab.
     */
    fun bindTenantLink() {
        val termsUrl = viewModel.getTermsUrl()
        var indexStart: Int? = null
        var indexEnd: Int? = null
        val labelFull = context?.getString(ResourcesR.string.X1)
        val labelHighlightPart = context?.getString(ResourcesR.string.Y1)

        // The strings are read through the nullable context, so without a context the spans are
        // skipped and the label is built from null.
        if (labelFull != null && labelHighlightPart != null) {
            indexStart = labelFull.indexOf(labelHighlightPart)
            indexEnd = indexStart + labelHighlightPart.length
        }
        val spannableString = SpannableString(labelFull)

        if (indexStart != null && indexEnd != null) {
            spannableString.setSpan(UnderlineSpan(), indexStart, indexEnd, 0)
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        ResourcesR.color.g
                    )
                ), indexStart, indexEnd, 0
            )
        }
        requireBinding.tenantLink.apply {
            text = spannableString
            setOnClickListener {
                CustomTabsLauncher(requireActivity())
                    .launchUrl(termsUrl)
            }
        }
    }

    /**
     * Used when PayUnity was cancelled and the server status is not finished. The server status is
     * written into the message, so both the log and the PaymentCanceledException stored by
     * showPaymentError carry it.
     */
    fun onPaymentCanceled(reason: String) {
        val message = "Payment canceled by user or payunity-framework; \nserver-message: $reason"
        reportPaymentError(
            message = message
        )
        showPaymentError(
            paymentCanceledMessage = message,
            isCancelError = true
        )
    }

    /**
     * Draws the invoice card straight from the current user's main address. bindOrderAddresses
     * overwrites it once the invoice address stream emits. Ticket-type orders return early, before
     * the edit button is set up and before the card is made visible.
     */
    fun bindInvoiceAddress(orderProducts: List<ApiOrderProduct>?) {
        val invoiceAddress = requireBinding.orderInvoiceAddress
        invoiceAddress.tvAddressTitle.setText(ResourcesR.string.a3)

        if (orderProducts?.firstOrNull()?.configuratorId in Config.ticketTypes) {
            clearTenantSection()
            return
        }
        with(invoiceAddress.editButton) {
            setVisible()
            setOnClickListener { openAddressEditor(BaseAddEditAddressFragment.AddressType.BILLING) }
        }
        val user = viewModel.getCurrentUser()

        if (user != null) {
            invoiceAddress.tvTenantName.text = listOfNotNull(user.firstName, user.lastName)
                .joinToString(" ")
            with(invoiceAddress.tvTenantCareOf) {
                text = user.mainAddress?.careOf ?: ""
                updateVisibilityByText()
            }
            with(invoiceAddress.tvTenantStreet) {
                setVisible()
                text = user.mainAddress?.formatStreet() ?: ""
            }
            with(invoiceAddress.tvTenantCity) {
                setVisible()
                text = user.mainAddress?.zipAndCity ?: ""
            }
        }
        invoiceAddress.root.setVisible()
    }

    /**
     * Shows the current total from the view model, so it must run after bindPriceSummary has set
     * the total. A click starts the document upload, which leads on to placeOrder.
     */
    private fun bindSubmitButton() {
        val btnSubmit = requireBinding.submitButton
        val price = viewModel.priceInfo()
        val formattedPrice = PriceFormatter().format(price.amount, price.currency)
        val format = btnSubmit.context.getString(ResourcesR.string.R2)
        btnSubmit.text = String.format(format, formattedPrice)
        btnSubmit.setOnClickListener { uploadOrderDocuments() }
    }

    /**
     * Falls back to the view model's fallback products when the cart is empty, and to an empty
     * list when those are null too. The adapter is attached before the models are built.
     */
    fun bindOrderProducts() {
        val binding = requireBinding
        val controller: OrderSummaryController

        if (viewModel.cartProducts.isNotEmpty()) {
            controller = OrderSummaryController(viewModel.cartProducts)
        } else {
            controller = OrderSummaryController(viewModel.fallbackProducts ?: arrayListOf())
        }

        binding.orderProductsList.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            nullableAdapter = controller.adapter
        }
        controller.buildTicketOrderModel()
    }

    /**
     * A null method leaves the earlier content in the card and still shows it. SEPA uses its own
     * layout rules; other brands get an icon, brand name, holder label and expiry, and an empty
     * label or expiry can be hidden by updateVisibilityByText.
     */
    fun bindPaymentMethod(paymentMethod: SelectedPaymentOption?) {
        val binding = requireBinding.paymentMethodBinding

        if (paymentMethod != null) {
            if (paymentMethod.paymentBrand == PaymentBrand.SEPA_DEBIT) {
                bindSepaDebitView(paymentMethod)
            } else {
                val brandIconRes = paymentMethod.paymentBrand.getBrandIconRes()

                binding.brandIcon.setImageResource(brandIconRes)
                binding.titleText.text = getString(ResourcesR.string.K2)
                binding.brandText.text =
                    paymentMethod.paymentBrand.getBrandName(requireContext())
                binding.numberText.apply {
                    text = paymentMethod.formatHolderLabel(requireContext())
                    contentDescription =
                        paymentMethod.formatHolderName(requireContext())
                    updateVisibilityByText()
                }
                binding.expiryText.apply {
                    text = paymentMethod.formatExpiry(requireContext())
                    updateVisibilityByText()
                }
            }
        }
        binding.root.setVisible()
    }

    /**
     * Sets only the title, holder and expiry lines; the brand icon and brand text are not touched
     * here.
     */
    fun bindSepaDebitView(paymentMethod: SelectedPaymentOption) {
        val binding = requireBinding.paymentMethodBinding

        binding.titleText.text =
            getString(ResourcesR.string.C2)
        binding.numberText.apply {
            text = paymentMethod.formatHolderLabel(requireContext())
            contentDescription =
                paymentMethod.formatHolderName(requireContext())
            updateVisibilityByText()
        }
        binding.expiryText.apply {
            text = paymentMethod.formatExpiry(requireContext())
            updateVisibilityByText()
        }
    }

    /**
     * Recomputes the total from the order products, when given, before it is shown. Example: two
     * products at gross 250 × 2 and 100 × 1 give 600. With one product the same gross × quantity
     * is used, and an empty list gives 0 in both branches; a missing price counts as 0.
     */
    fun bindPriceSummary(orderProducts: List<ApiOrderProduct>?) {
        val binding = requireBinding
        if (orderProducts != null) {
            val newAmount: Long
            if (orderProducts.size > 1) {
                newAmount = orderProducts.sumOf { (it.price?.gross ?: 0L) * it.quantity }
            } else {
                val price = orderProducts.firstOrNull()?.price
                newAmount = (price?.gross ?: 0L) * (orderProducts.firstOrNull()?.quantity ?: 0)
            }
            // The currency comes only from the first product's price, with EUR when there is none,
            // so mixed currencies are not converted.
            val currency =
                orderProducts.firstOrNull()?.price?.currency?.code
                    ?: "EUR"
            viewModel.setTotal(PriceInfo(newAmount, Currency.getInstance(currency)))
        }
        val priceFormatter = PriceFormatter()
        val priceInfo = viewModel.priceInfo()
        val formattedPrice = priceFormatter.format(priceInfo.amount, priceInfo.currency)
        // For monthly prices the total is shown as the monthly amount, and the yearly line is that
        // amount times 12. For example, 1000 gives 12000 in the same currency.
        if (viewModel.hasMonthlyPrice(orderProducts)) {
            binding.summaryRow.root.setGone()
            binding.monthlyRoot.root.setVisible()
            val monthlyRoot = binding.monthlyRoot
            monthlyRoot.tvPriceMonthly.setVisible()
            monthlyRoot.tvYearlyPriceAmount.setGone()
            monthlyRoot.tvPriceMonthly.text = getString(ResourcesR.string.z4, formattedPrice)

            val yearlyPriceInfo = viewModel.priceInfo()
            monthlyRoot.tvYearlyPrice.text = getString(
                ResourcesR.string.A4,
                priceFormatter.format(yearlyPriceInfo.amount * 12, yearlyPriceInfo.currency)
            )
        } else {
            val summaryRow = binding.summaryRow
            summaryRow.apply {
                // A zero total shows an empty amount, not a formatted zero.
                if (viewModel.priceInfo().amount != 0L) {
                    amountText.text = formattedPrice
                } else {
                    amountText.text = ""
                }
                statusText.text = requireContext().getString(ResourcesR.string.f3)
                root.setVisible()
            }
        }
    }

    /**
     * Only called when the order requires shipment. It shows the card from the user's main
     * address; the edit button opens the delivery address editor, and the shipment section is
     * shown only when a user is present.
     */
    fun bindDeliveryAddress() {
        val address = requireBinding.orderShipmentAddress
        with(address.editButton) {
            setVisible()
            setOnClickListener { openAddressEditor(BaseAddEditAddressFragment.AddressType.DELIVERY) }
        }
        val user = viewModel.getCurrentUser()
        if (user != null) {
            address.tvAddressTitle.setText(ResourcesR.string.h3)
            with(address.tvTenantCareOf) {
                text = user.mainAddress?.careOf ?: ""
                updateVisibilityByText()
            }
            address.tvTenantName.text = listOfNotNull(user.firstName, user.lastName)
                .joinToString(" ")
            address.tvTenantStreet.text = user.mainAddress?.formatStreet() ?: ""
            address.tvTenantCity.text = user.mainAddress?.zipAndCity ?: ""
            requireBinding.shipmentSection.root.setVisible()
        }
        address.root.setVisible()
    }

    /**
     * The monthly row is shown only when the view model has a monthly price; its currency code is
     * turned into a java.util.Currency for formatting. The whole fragment root is made visible
     * either way.
     */
    fun bindMonthlyPrice() {
        val price = viewModel.getMonthlyPrice()
        val binding = requireBinding

        if (price != null) {
            binding.monthlyRow.titleText.setText(ResourcesR.string.i3)
            val priceFormatter = PriceFormatter()
            val currency = Currency.getInstance(price.currency.code)
            binding.monthlyRow.amountText.text = priceFormatter.format(price.gross, currency)

            binding.monthlyRow.root.setVisible()
        } else {
            binding.monthlyRow.root.setGone()
        }

        binding.root.setVisible()
    }

    /**
     * Binds the whole summary and starts listening for order and polling results. It is reached
     * only from refreshPaymentOptions after a payment method is resolved.
     */
    private fun loadOrderSummary() {
        val binding = requireBinding
        // It runs again after each profile or payment step: the earlier load's subscriptions go, so
        // one placed order starts its payment once.
        viewDisposables.clear()
        setTitleRes(ResourcesR.string.g2)
        binding.pbOrderProgress.setGone()
        binding.nestedScrollViewOrderSummary.setVisible()

        // The order response stream drives the payment step: a success goes to
        // handleOrderResponse, and both error values and stream errors go to onOrderError. Empty
        // and stale values are ignored, so nothing happens until placeOrder produces a response.
        viewModel.orderResponse()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    when (it) {
                        is Resource.EmptyResource, is Resource.StaleResource -> {}
                        is Resource.SuccessResource -> handleOrderResponse(it.value)
                        is Resource.ErrorResource -> onOrderError(it.error)
                        else -> {}
                    }
                },
                {
                    onOrderError(it)
                }
            )
            .addTo(viewDisposables)

        // Binding order matters: bindPriceSummary sets the total that bindSubmitButton later
        // reads.
        bindOrderProducts()
        val orderProducts = viewModel.getOrderProducts()
        bindOrderAddresses(orderProducts)
        bindInvoiceAddress(orderProducts)
        bindMonthlyPrice()
        bindPriceSummary(orderProducts)
        observeSelectedPaymentMethod()
        binding.paymentMethodBinding.changeButton.setOnClickListener { onPaymentMethodCheckout() }
        if (viewModel.requiresShipment(orderProducts)) {
            bindDeliveryAddress()
        }
        bindTenantLink()
        bindSubmitButton()

        // Polling results finish the flow: a success shows the payment status and confirms, and an
        // error clears the status and shows a dialog.
        viewDisposables += viewModel.pollingResponse()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { pollingResponse ->
                when (pollingResponse) {
                    is Resource.EmptyResource, is Resource.StaleResource -> {}
                    is Resource.SuccessResource -> {
                        viewModel.showPaymentStatus(pollingResponse.value)
                        navigateToConfirmation()
                    }

                    is Resource.ErrorResource -> {
                        viewModel.clearPaymentStatus()
                        showErrorDialog(ResourcesR.string.I2)
                    }

                    else -> {}
                }
            }
    }

    /**
     * Logs payment failures with the selected brand added to the message. Its own failure to read
     * the selection is dropped, so reporting never shows anything to the user.
     */
    fun reportPaymentError(throwable: Throwable? = null, message: String = "") {
        viewModel.getSelectedPaymentMethod()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { selectedPaymentMethod ->
                Timber.e(throwable, "%s (payment brand: %s)", message, selectedPaymentMethod.orElse(null)?.paymentBrand)
            }
            .onErrorComplete()
            .subscribe()
            .addTo(viewDisposables)
    }

    /**
     * Started without a result callback; changed addresses reach the summary through the address
     * streams that bindOrderAddresses observes.
     */
    fun openAddressEditor(addressType: BaseAddEditAddressFragment.AddressType) {
        startActivity(
            Intent(context, ChangeAddressActivity::class.java)
                .putExtra("addressType", addressType.toString())
        )
    }

    /**
     * Keeps the payment card in step with every selection change for as long as viewDisposables
     * holds the subscription.
     */
    fun observeSelectedPaymentMethod() {
        viewModel.selectedPaymentMethodUpdates()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { paymentMethodOptional -> bindPaymentMethod(paymentMethodOptional.orElse(null)) }
            .addTo(viewDisposables)
    }

    /**
     * The change button for the payment method. A SEPA selection goes to a destination inside this
     * graph. Any other selection clears the payment and order resources first, so a stale result
     * is not acted on, and then opens the picker with Google Pay hidden.
     */
    fun onPaymentMethodCheckout() {
        viewModel.getSelectedPaymentMethod()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { selectedPaymentMethod ->
                if (selectedPaymentMethod.orElse(null)?.paymentBrand == PaymentBrand.SEPA_DEBIT) {
                    findNavController().navigateToDirections(
                        OrderSummaryFragmentDirections.actionDefault()
                    )
                } else {
                    requireView().hideKeyboard()
                    viewModel.setPaymentResource(Resource.empty())
                    viewModel.setOrderResource(Resource.empty())
                    val intent = PaymentMethodsActivity.createPayIntent(
                        requireContext(),
                        shouldIgnoreGpay = true
                    )
                    startActivity(intent)
                }
            }
            .onErrorComplete()
            .subscribe()
            .addTo(viewDisposables)
    }

    /**
     * Dispatches on the server's next action. The PayUnity ids are stored in the view model first,
     * because checkPaymentStatus reads the payment id back after the activity returns. Other
     * action types do nothing.
     */
    fun handleOrderResponse(orderResponse: ApiOrderResponse) {
        when (orderResponse.nextAction.type) {
            ActionType.USE_PAYUNITY_SDK -> {
                viewModel.setCheckoutId(orderResponse.nextAction.checkoutId)
                viewModel.setPaymentId(orderResponse.paymentId)
                launchPayUnity(
                    viewModel.getCheckoutId()!!,
                    viewModel.getPaymentId()!!
                )
            }

            ActionType.USE_SAFERPAY -> launchSaferpay(orderResponse)
            ActionType.POLL_ORDER_STATUS -> navigateToOrderStatus(orderResponse.orderId)
            else -> {}
        }
    }

    fun launchPayUnity(checkoutId: String, paymentId: String) {
        val intent = PayUnityActivity.createIntent(
            requireContext(),
            checkoutId,
            paymentId,
            PaymentOptionMode.PAY
        )
        payUnityLauncher.launch(intent)
    }

    /**
     * When the server asks for payment means, the card of a New selection is registered and the
     * returned URL is opened in the Saferpay browser activity. Otherwise the server's redirect URL
     * is opened directly.
     */
    fun launchSaferpay(orderResponse: ApiOrderResponse) {
        if (orderResponse.nextAction.paymentMeansRequired == true) {
            // A new payment option has to be registered before redirecting to Saferpay
            viewDisposables += viewModel.getSelectedPaymentMethod()
                .map<Optional<SelectedPaymentOption.New>> { selected ->
                    selected.filter { it is SelectedPaymentOption.New }.map { it as SelectedPaymentOption.New }
                }
                .onErrorReturnItem(Optional.empty())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { payment ->
                    if (!payment.isPresent) {
                        setLoadingState()
                        showErrorDialog(ResourcesR.string.c3)
                    }
                }
                .flatMapMaybe { payment ->
                    if (payment.isPresent) {
                        viewModel.registerPaymentAlias(orderResponse.nextAction.redirectUrl!!, payment.get().card!!)
                            .subscribeOn(Schedulers.io())
                            .toMaybe()
                    } else {
                        Maybe.empty<String>()
                    }
                }
                .subscribe(
                    { redirectUrl ->
                        saferpayLauncher.launch(
                            SaferpayBrowserActivity.createIntent(
                                requireContext(),
                                orderResponse.orderId,
                                orderResponse.paymentId,
                                Uri.parse(redirectUrl)
                            )
                        )
                    },
                    {
                        // Any error in this chain, including a failed alias registration, stores
                        // the payment without saving the method and moves on to confirmation.
                        savePaymentMethod(orderResponse.paymentId, false)
                    }
                )
        } else {
            saferpayLauncher.launch(
                SaferpayBrowserActivity.createIntent(
                    requireContext(),
                    orderResponse.orderId,
                    orderResponse.paymentId,
                    Uri.parse(orderResponse.nextAction.redirectUrl)
                )
            )
        }
    }

    /**
     * Builds the payment request and starts the order. The cart is checked first, and the UI is
     * locked before the payment checks; a missing payment method unlocks it again and shows an
     * error.
     */
    fun placeOrder(selectedPaymentMethod: SelectedPaymentOption?) {
        if (!checkCartValid()) {
            return
        }

        val orderProducts = viewModel.getOrderProducts()
        if (orderProducts.isNullOrEmpty()) {
            Timber.e("OrderProducts were null or empty")
            return
        }

        setLoadingState(false)
        if (selectedPaymentMethod == null) {
            setLoadingState()
            showErrorDialog(ResourcesR.string.c3)
            return
        }

        val paymentBrand = selectedPaymentMethod.paymentBrand
        val data: ApiSepaDebit?
        val paymentOptionId: String?
        if (paymentBrand == PaymentBrand.SEPA_DEBIT) {
            data = when (selectedPaymentMethod) {
                is SelectedPaymentOption.New -> {
                    ApiSepaDebit(selectedPaymentMethod.card?.number, false)
                }

                is SelectedPaymentOption.TokenizedPaymentMethod -> {
                    ApiSepaDebit(useExistingSepaMandate = true)
                }
            }
            paymentOptionId = null
        } else {
            val tokenized = selectedPaymentMethod as? SelectedPaymentOption.TokenizedPaymentMethod
            paymentOptionId = tokenized?.registrationId
            data = null
        }

        // Recurring billing follows the first product's payment period only.
        val period = orderProducts.first().price?.paymentPeriod

        val payment = ApiPayment(
            paymentBrand = ApiPaymentBrandMapper.toApiPaymentOptionBrand(paymentBrand),
            paymentOptionId = paymentOptionId,
            sepaDebit = data,
            recurring = period?.let { ApiRecurringPeriod(it) }
        )

        // After recreation the payment id restored in onCreate is checked first, so a payment that
        // already finished is not charged twice: FINISHED goes straight to confirmation. Any other
        // status, or a failed check, places the order again.
        if (!viewModel.previousPaymentId.isNullOrEmpty()) {
            viewDisposables += viewModel.paymentStatusCheck(viewModel.previousPaymentId!!)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ ->
                    viewModel.previousPaymentId = null
                }
                .subscribe(
                    { apiPaymentStatus ->
                        if (apiPaymentStatus.status != "STATUS_FINISHED") {
                            viewModel.placeOrderRequest(orderProducts, payment)
                        } else {
                            navigateToConfirmation()
                        }
                    },
                    {
                        viewModel.placeOrderRequest(orderProducts, payment)
                    }
                )
        } else {
            viewModel.placeOrderRequest(orderProducts, payment)
        }
    }

    /**
     * Used for POLL_ORDER_STATUS; the order id is stored before navigating.
     */
    fun navigateToOrderStatus(orderId: String) {
        viewModel.setOrderId(orderId)
        findNavController().navigate(
            OrderSummaryFragmentDirections.actionOrderSummaryToPaySepaFragment(orderId)
        )
    }

    /**
     * The gate in front of the summary; every profile and payment step comes back here.
     * refreshPaymentOptions forces the view model to reload the selected options first, which the
     * login launcher requests.
     */
    fun refreshPaymentOptions(refreshPaymentOptions: Boolean = false) {
        if (!ensureUserProfileComplete()) {
            return
        }

        val paymentResultSource = if (refreshPaymentOptions) {
            viewModel.refreshSelectedPaymentOptions()
        } else {
            Completable.complete()
        }

        // Errors before flatMap become an empty selection and errors after it become false. So the
        // summary loads only when checkSepaDebit or resolvePaymentMethod says it is ready, and on
        // failure nothing further happens.
        paymentResultSource
            .andThen(viewModel.getSelectedPaymentMethod())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturnItem(Optional.empty())
            .flatMap { selectedPaymentMethod ->
                if (viewModel.requiresSepaDebit()) {
                    checkSepaDebit(selectedPaymentMethod.orElse(null))
                } else {
                    resolvePaymentMethod(selectedPaymentMethod).toSingleDefault(true)
                }
            }
            .onErrorReturnItem(false)
            .subscribe { isReady ->
                if (isReady) {
                    loadOrderSummary()
                }
            }
            .addTo(viewDisposables)
    }

    /**
     * When SEPA is required, only a SEPA selection counts as ready. Anything else toggles the IBAN
     * flow and returns false, so loadOrderSummary is skipped. Because the callable runs at
     * subscription inside flatMap, after observeOn, the navigation runs on the main thread.
     */
    fun checkSepaDebit(paymentMethod: SelectedPaymentOption?): Single<Boolean> {
        return Single.fromCallable {
            val isSepaDebit = paymentMethod?.paymentBrand == PaymentBrand.SEPA_DEBIT
            if (!isSepaDebit) {
                toggleIbanFlow()
            }
            isSepaDebit
        }
    }

    /**
     * Only the first order product's photo and proof-of-age files are uploaded; the photo and
     * proof-of-age image are turned into multipart parts, and the PDF file is passed on as it is.
     * After both uploads the current payment selection goes to placeOrder.
     */
    fun uploadOrderDocuments() {
        val orderImage = viewModel.getOrderProducts()?.firstOrNull()?.photo?.file
        val image = orderImage?.toMultipartPart(requireContext(), "image")
        val proofOfAgeImage = viewModel.getOrderProducts()?.firstOrNull()?.proofOfAge?.file
        val proofOfAge = proofOfAgeImage?.toMultipartPart(requireContext(), "proof-of-age")
        val proofOfAgePdf = viewModel.getOrderProducts()?.firstOrNull()?.proofOfAgePdf?.file

        setLoadingState(false)

        viewDisposables += viewModel.uploadMultipart(image)
            .andThen(viewModel.uploadDocuments(proofOfAge, proofOfAgePdf))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                setLoadingState()
            }
            .andThen(viewModel.getSelectedPaymentMethod())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { selectedPaymentMethod ->
                    placeOrder(selectedPaymentMethod.orElse(null))
                },
                { error ->
                    Timber.e(error)
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(ResourcesR.string.x4)
                        .setPositiveButton(ResourcesR.string.p1) { _, _ -> }
                        .show()
                }
            )
    }

    /**
     * enabled = false is the busy state: submit, terms link and change button are disabled, the
     * progress bar is shown and back presses are ignored. The default call restores interaction.
     */
    fun setLoadingState(enabled: Boolean = true) {
        val binding = requireBinding
        isInteractionEnabled = enabled

        binding.submitButton.isEnabled = enabled
        binding.tenantLink.isEnabled = enabled
        binding.paymentMethodBinding.changeButton.isEnabled = enabled
        binding.pbOrderProgress.visibility = if (!enabled) View.VISIBLE else View.GONE
        binding.root.hideKeyboard()
    }

    /**
     * Subscribed into stopDisposables because onStart repeats this fetch. A single fetch is made.
     * FINISHED and POST_PROCESSING count as success and FAILED as an error. Any other status
     * leaves the loading state shown.
     */
    private fun pollOrderStatus() {
        shouldPollOrderStatus = true
        setLoadingState(false)

        stopDisposables += viewModel.fetchOrder(viewModel.getOrderId())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { order ->
                    when (order.status) {
                        OrderStatus.FINISHED,
                        OrderStatus.POST_PROCESSING
                        -> {
                            // The order status is mapped through ApiStatusMapper and stored in the
                            // order resource for other observers of the view model, then the UI is
                            // unlocked.
                            viewModel.setOrderResource(Resource.ofNullable(with(ApiStatusMapper) { order.status.toStatus() }))
                            setLoadingState()
                        }

                        OrderStatus.FAILED -> {
                            viewModel.setOrderResource(Resource.error(null, with(ApiStatusMapper) { order.status.toStatus() }))
                            setLoadingState()
                        }

                        else -> {}
                    }
                },
                { error ->
                    Timber.e(error)
                    viewModel.setOrderResource(Resource.error(error, OrderStatus.FAILED))
                    setLoadingState()
                }
            )
    }

    /**
     * Replaces the invoice card with a placeholder name; the edit button is hidden and its
     * listener removed, so the editor cannot be reached for these orders.
     */
    fun clearTenantSection() {
        val binding = requireBinding.orderInvoiceAddress

        binding.editButton.setGone()
        binding.editButton.setOnClickListener(null)

        binding.tvTenantStreet.setGone()
        binding.tvTenantCity.setGone()
        binding.tvTenantName.text = requireContext().getString(ResourcesR.string.b3)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as the lifecycle owner, so it applies only while the
        // fragment is alive. While loading, back is swallowed; otherwise the payment and order
        // resources are reset before navigating up, so a later visit starts clean.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isInteractionEnabled) {
                    viewModel.setPaymentResource(Resource.empty())
                    viewModel.setOrderResource(Resource.empty())
                    findNavController().navigateUp()
                }
            }
        })
        // Pending status and order from an earlier visit are dropped; only the previous payment id
        // survives, through the saved state.
        viewModel.clearPaymentStatus()
        viewModel.clearPendingOrder()
        viewModel.previousPaymentId = savedInstanceState?.getString("previousPaymentId", null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The id is written only when present, so a restore without one gives null and placeOrder
        // skips the status check.
        if (!viewModel.previousPaymentId.isNullOrEmpty()) {
            outState.putString("previousPaymentId", viewModel.previousPaymentId)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // pollOrderStatus has already run once; this fetches the status again after the app
        // returns, for example from the payment screens.
        if (shouldPollOrderStatus) {
            pollOrderStatus()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Starts the whole flow; the summary is bound only after refreshPaymentOptions finds the
        // profile complete and a payment method ready.
        refreshPaymentOptions()
    }

    companion object
}
