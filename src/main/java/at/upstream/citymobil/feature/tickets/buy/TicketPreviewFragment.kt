/*
 * Shows a summary of a ticket offer before purchase and drives the purchase that follows from it.
 * The screen is filled from the offer data and the payment option held in two activity-scoped view
 * models. Confirming sends the price to the payment API to get a checkout id, which is handed to
 * the ticket view model to book the ticket. A successful booking opens the payment screen, and a
 * later payment result logs an analytics event, shows the outcome and returns to the ticket shop.
 * Cancelling, pressing back or finishing a purchase resets both view models so the next purchase
 * starts clean.
 */
package at.upstream.citymobil.feature.tickets.buy

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import at.upstream.api.model.salsa.Price
import at.upstream.api.model.salsa.configurator.Validity
import at.upstream.api.model.salsa.configurator.ValidityDuration
import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.api.model.salsa.payment.PaymentRequest
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.journey.response.formatVat
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.api.model.tickets.TicketOfferData
import at.upstream.citymobil.common.AccessibilityUtil
import at.upstream.citymobil.common.CurrencyUtil
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.citymobil.common.base.BaseFragment
import at.upstream.citymobil.common.ui.UnderlineTextView
import at.upstream.citymobil.feature.analytics.Analytics
import at.upstream.citymobil.feature.salsa.ui.payment.PaymentViewModel
import at.upstream.citymobil.feature.tickets.ValidityFormatter
import at.upstream.citymobil.feature.tickets.list.TicketViewModel
import at.upstream.util.Resource
import at.upstream.util.test.EspressoIdlingResource
import at.wienerlinien.wienmobillab.R
import at.upstream.citymobil.R as LayoutR

import app.payment2.PaymentApi
import at.upstream.core.common.hide
import at.upstream.core.common.hideKeyboard
import lib.app.core.extensions.navigate
import lib.app.core.extensions.navigateBack
import at.upstream.core.common.setVisible
import at.upstream.core.common.show
import lib.app.core.feature.payment.ui.PaymentOptionFormatter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal

import javax.inject.Inject

import org.threeten.bp.OffsetDateTime

import timber.log.Timber

/**
 * Fragment holding the preview screen, with no state of its own beyond the two view models, the
 * injected API and the button flag.
 */
class TicketPreviewFragment : BaseFragment() {

    companion object

    /**
     * Filled by the ticket component injection in onAttach; it is first used when the user
     * confirms.
     */
    @Inject
    lateinit var paymentApi: PaymentApi

    /**
     * Both view models come from the activity's store, so they are shared with the other screens
     * of the purchase flow rather than created per fragment.
     */
    private lateinit var ticketViewModel: TicketViewModel
    private lateinit var paymentViewModel: PaymentViewModel
    /**
     * Mirrors the last value given to setButtonsEnabled; it is never read back to decide anything.
     */
    private var buttonsEnabled = true

    /**
     * Fills every field of the preview from the offer and the chosen payment option; rows for
     * optional data are hidden rather than left empty.
     */
    private fun populateTicket(ticketOffer: TicketOfferData, paymentOption: PaymentOption) {
        val offer = ticketOffer.offer
        val title = requireView().findViewById<TextView>(LayoutR.id.tvTicketPreviewTitle)
        title.text = offer.title
        title.contentDescription =
            AccessibilityUtil.contentDescription(requireContext(), offer.title)

        val validTo = ticketOffer.validTo
        // A missing start date means the ticket starts now, so the current time is formatted
        // instead.
        val validFromDateTime = ticketOffer.validFrom ?: OffsetDateTime.now()
        val validFrom = ValidityFormatter.formatValidity(
            requireContext(),
            validFromDateTime,
            offer.validity
        )

        requireView().findViewById<TextView>(LayoutR.id.tvTicketPreviewTimeSpan).setText(R.string.ticket_preview_time_span)
        val validFromTextView = requireView().findViewById<TextView>(LayoutR.id.tvTicketPreviewDateValidFrom)
        val validToTextView = requireView().findViewById<TextView>(LayoutR.id.tvTicketPreviewDateValidTo)
        // Three cases. A time-based offer that has an end date and a validity of exactly 1 DAY
        // shows only "valid on". Any other time-based offer with an end date shows both from and
        // to. Every other offer shows only the start.
        if (validTo != null && offer.productType == Ticket.ProductType.TIME_BASED) {
            val validityDuration = (offer.validity as? Validity.Date)?.validityDuration
            if (validityDuration?.unit == ValidityDuration.DurationUnit.DAY && validityDuration.amount == 1L) {
                validFromTextView.text = getString(R.string.ticket_preview_valid_on, validFrom)
                validToTextView.visibility = View.GONE
            } else {
                val validToFormatted = ValidityFormatter.formatValidity(
                    requireContext(),
                    validTo,
                    offer.validity
                )
                validFromTextView.text = getString(R.string.ticket_preview_valid_from, validFrom)
                validToTextView.text = getString(R.string.ticket_preview_valid_to, validToFormatted)
                validToTextView.visibility = View.VISIBLE
            }
        } else {
            validFromTextView.text = getString(R.string.ticket_preview_valid_from, validFrom)
            validToTextView.visibility = View.GONE
        }

        // Null name parts are dropped before joining, so only a last name "Doe" gives "Doe"
        // without a leading space.
        requireView().findViewById<TextView>(LayoutR.id.tvTicketPreviewFirstLastName).text =
            listOfNotNull(ticketOffer.firstname, ticketOffer.lastname).joinToString(" ")

        requireView().findViewById<LinearLayout>(LayoutR.id.llMunicipality).setVisible(ticketOffer.municipality != null)
        requireView().findViewById<TextView>(LayoutR.id.tvTicketPreviewMunicipality).text = ticketOffer.municipality?.displayName

        requireView().findViewById<LinearLayout>(LayoutR.id.llIdentityCardNumber).setVisible(ticketOffer.identityCardNumber.isNullOrBlank().not())
        requireView().findViewById<TextView>(LayoutR.id.tvTicketPreviewIdentityNumber).text = ticketOffer.identityCardNumber

        // Station, via and zone rows are hidden for center tickets even when data is present, and
        // also whenever their own value is null or blank.
        requireView().findViewById<LinearLayout>(LayoutR.id.llFromStation).setVisible((ticketOffer.isCenterTicket || ticketOffer.fromStation == null).not())
        requireView().findViewById<TextView>(LayoutR.id.tvTicketPreviewFromStation).text = ticketOffer.fromStation?.displayName

        requireView().findViewById<LinearLayout>(LayoutR.id.llToStation).setVisible((ticketOffer.isCenterTicket || ticketOffer.toStation == null).not())
        requireView().findViewById<TextView>(LayoutR.id.tvTicketPreviewToStation).text = ticketOffer.toStation?.displayName

        requireView().findViewById<LinearLayout>(LayoutR.id.llViaStation).setVisible((ticketOffer.isCenterTicket || ticketOffer.viaPrintText.isNullOrBlank()).not())
        requireView().findViewById<TextView>(LayoutR.id.tvTicketPreviewViaStation).text = ticketOffer.viaPrintText

        requireView().findViewById<LinearLayout>(LayoutR.id.llZones).setVisible((ticketOffer.isCenterTicket || ticketOffer.zoneSequenceText.isNullOrBlank()).not())
        requireView().findViewById<TextView>(LayoutR.id.tvTicketPreviewZones).text = ticketOffer.zoneSequenceTextWithSpace

        val creditCardTextView = requireView().findViewById<TextView>(LayoutR.id.tvTicketPreviewCardNumber)
        // Card brands show a formatted card number and a spoken description for it; other brands
        // show only their brand name, and the description is cleared.
        if (PaymentOptionFormatter.isCardBrand(paymentOption.paymentBrand)) {
            creditCardTextView.text = PaymentOptionFormatter.formatCardNumber(paymentOption, requireContext())
            creditCardTextView.contentDescription = PaymentOptionFormatter.cardNumberContentDescription(paymentOption, requireContext())
        } else {
            creditCardTextView.text = PaymentOptionFormatter.brandName(paymentOption.paymentBrand, requireContext())
            creditCardTextView.contentDescription = null
        }

        requireView().findViewById<TextView>(LayoutR.id.tvPriceAmount).text = CurrencyUtil.formatAmount(offer.price)
        requireView().findViewById<TextView>(LayoutR.id.tvPriceVat).text = offer.formatVat(requireActivity())

        // The unreduced price line appears only when the offer carries that price; otherwise the
        // view is hidden.
        offer.priceWithTaxUnreduced?.let { priceWithTaxUnreduced ->
            requireView().findViewById<TextView>(LayoutR.id.tvPriceWithTaxUnreduced).apply {
                show()
                text = getString(R.string.ticket_price_unreduced, priceWithTaxUnreduced)
            }
        } ?: run {
            requireView().findViewById<TextView>(LayoutR.id.tvPriceWithTaxUnreduced).hide()
        }
    }

    override fun onAttach(context: Context) {
        // inject dependencies before the view models are looked up
        (requireActivity().application as App).appComponent().ticketComponent().inject(this)

        // Both lookups use the same activity and factory, so this fragment sees the same instances
        // as the other fragments of that activity.
        ticketViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(TicketViewModel::class.java)
        paymentViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(PaymentViewModel::class.java)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().setTitle(R.string.payment_summary_title)

        // The callback is created enabled, so back presses on this screen always go through it
        // instead of the default behaviour.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                paymentViewModel.reset()
                // Emitting idle replaces any earlier Success on this subject, which the
                // subscription in onViewCreated would otherwise treat as a cue to open the payment
                // screen.
                ticketViewModel.ticketSubject.onNext(Resource.idle())
                navigateBack()
            }
        }
        // Tying the callback to this fragment removes it automatically once the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ticket_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only Success values pass the filter. If no payment option has been selected yet, the
        // emission is ignored and the view stays unfilled.
        destroyViewDisposables.add(
            ticketViewModel.ticketOfferDataSubject
                .ofType<Resource.Success<TicketOfferData>>()
                .map { it.value }
                .subscribe({ ticketOffer ->
                    paymentViewModel.selectedOption?.apply {
                        populateTicket(ticketOffer, this)
                    }
                }, { error ->
                    setButtonsEnabled(true)
                    // The error path ends the subscription, so the buttons are enabled again for a
                    // retry.
                    showError(error = error)
                })
        )

        // Results are handled on the main thread because every branch touches views or navigation.
        destroyViewDisposables.add(
            paymentViewModel.paymentResponseSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ paymentResult ->
                    when (paymentResult) {
                        is Resource.Success -> {
                            view.hideKeyboard()

                            // The nullable lookup keeps this safe-call from failing when the
                            // layout has no progress bar.
                            view.findViewById<ProgressBar?>(LayoutR.id.pbTicketPreview)?.hide()

                            val bundle = Bundle()
                            // The analytics keys are added only when a booked ticket is present; a
                            // missing product code, reference or status becomes an empty string.
                            val ticketResume = ticketViewModel.ticketSubject.value?.value
                            if (ticketResume != null) {
                                val productName = ticketResume.booking?.serviceProduct?.code.orEmpty()
                                bundle.putString("affiliation", productName)
                                bundle.putString("transaction_id", ticketResume.tenantReferenceId.orEmpty())

                                val resultCode = paymentResult.value.paymentTransaction?.status.orEmpty()
                                bundle.putString("coupon", resultCode)
                            }
                            Analytics.logEvent("purchase", bundle)

                            // Only these two status values show a snackbar. Any other status still
                            // runs the reset and navigation below, just without a message.
                            when (paymentResult.value.paymentTransaction?.status) {
                                "PAYMENT_TRANSACTION_OK" -> {
                                    SnackbarUtil.showSuccess(
                                        requireView(),
                                        R.string.ticket_preview_buy_success
                                    )
                                }

                                "TRANSACTION_PAYMENT_PENDING" -> {
                                    SnackbarUtil.showErrorResource(
                                        requireView(),
                                        R.string.ticket_preview_payment_pending
                                    )
                                }
                            }
                            // The state is cleared and the Active tab selected before popping, so
                            // the ticket list opens on the new ticket. A pop with inclusive false
                            // keeps the ticket shop itself on the stack.
                            ticketViewModel.resetState()
                            ticketViewModel.selectTab(TicketViewModel.Tab.Active)
                            paymentViewModel.reset()
                            findNavController().popBackStack(R.id.ticketShopFragment, false)
                        }

                        is Resource.Error -> {
                            // Unlike a stream error, this Error value keeps the subscription alive
                            // for further results.
                            showError(R.string.ticket_preview_payment_error, paymentResult.error)
                        }
                    }
                }, { error ->
                    showError(error = error)
                })
        )

        // The refresh flag is set on every emission, including idle and Error, before the
        // subscriber sees it.
        destroyViewDisposables.add(
            ticketViewModel.ticketSubject
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    ticketViewModel.setRefreshNeeded(true)
                }
                .subscribe({ ticketResource ->
                    when (ticketResource) {
                        is Resource.Success -> {
                            // Success here means booking with the checkout id worked; payment
                            // itself continues on the next screen.
                            navigateToPayUnity()
                        }

                        is Resource.Error -> {
                            showError(errorResId = R.string.error_defaultError, error = ticketResource.error)
                        }
                    }
                }, { error -> Timber.e(error) })
        )

        view.findViewById<UnderlineTextView>(LayoutR.id.tvButtonPreviewCancel)?.setOnClickListener {
            cancelPayment()
        }

        view.findViewById<TextView>(LayoutR.id.tvTicketPreviewConfirm)?.setOnClickListener {
            retryPayment()
        }
    }

    /**
     * Shared exit path used by cancel: both view models are cleared, then the stack is popped back
     * to the ticket shop.
     */
    private fun resetAndPopBack() {
        paymentViewModel.reset()
        ticketViewModel.resetState()
        findNavController().popBackStack(R.id.ticketShopFragment, false)
    }

    /**
     * Disables the buttons and shows progress at once on tap, before the request is built, so a
     * second tap cannot start another request.
     */
    private fun retryPayment() {
        setButtonsEnabled(false)
        requireView().findViewById<ProgressBar>(LayoutR.id.pbTicketPreview).show()
        preparePayment()
    }

    /**
     * The buttons stay disabled because the fragment leaves the screen right away.
     */
    private fun cancelPayment() {
        setButtonsEnabled(false)
        paymentViewModel.reset()
        resetAndPopBack()
    }

    /**
     * Builds the payment request from the current offer. If no offer value is present, it undoes
     * the busy state and returns without calling the API.
     */
    private fun preparePayment() {
        val ticketOffer = ticketViewModel.ticketOfferDataSubject.value?.value
        if (ticketOffer == null) {
            Timber.d("Offer data is `null`")
            requireView().findViewById<ProgressBar>(LayoutR.id.pbTicketPreview).hide()
            setButtonsEnabled(true)
            return
        }
        val offer = ticketOffer.offer

        val price = offer.price
        setButtonsEnabled(false)
        requireView().findViewById<ProgressBar>(LayoutR.id.pbTicketPreview).hideKeyboard()
        requireView().findViewById<ProgressBar>(LayoutR.id.pbTicketPreview).show()

        // A country code is sent only for the EPS brand; every other brand sends null.
        val shopperCountry = if (paymentViewModel.selectedOption?.paymentBrand == PaymentOption.Brand.EPS) {
            "AT"
        } else {
            null
        }

        // A stored registration becomes a one-element list; without one the field is null rather
        // than an empty list.
        val registrationIds = paymentViewModel.selectedOption?.registrationId?.let { listOf(it) }

        // the price is sent as an integer amount of euro cents
        val amountInCents = BigDecimal(price.toString()).multiply(BigDecimal.valueOf(100)).intValue()
        // The price goes through its string form into BigDecimal, so 2.40 becomes "2.40" and then
        // 240 cents. Any fraction of a cent is truncated: 2.405 gives 240.5 and then 240.
        val priceRequest = PaymentRequest(
            Price(amount = amountInCents, currency = Price.Currency.EURO_CENT),
            null,
            shopperCountry,
            registrationIds
        )
        // The request runs on the IO scheduler and reports back on the main thread; any error
        // clears the busy state through showError.
        destroyViewDisposables.add(
            paymentApi.preparePayment(priceRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // keeps UI tests waiting while the request runs
                .doOnSubscribe { EspressoIdlingResource.increment() }
                .doFinally { EspressoIdlingResource.decrement() }
                .subscribe({ paymentPreparation ->
                    paymentViewModel.setCurrentText(paymentPreparation.checkoutId)
                    // The booking result does not return here; it arrives on ticketSubject, whose
                    // subscriber then navigates or shows an error.
                    ticketViewModel.buyTicket(paymentPreparation.checkoutId)
                }, { error ->
                    showError(error = error)
                })
        )
    }

    /**
     * Hides the progress bar before leaving, so it is not still showing if the user comes back to
     * this screen.
     */
    private fun navigateToPayUnity() {
        requireView().findViewById<ProgressBar>(LayoutR.id.pbTicketPreview).hide()
        navigate(R.id.action_PreviewFragment_to_PayUnityFragment)
    }

    /**
     * Common error path: clears progress and keyboard, re-enables the buttons and shows the
     * throwable with the given fallback message, which defaults to the generic payment error.
     */
    private fun showError(errorResId: Int = R.string.salsa_error_payment, error: Throwable? = null) {
        requireView().findViewById<ProgressBar?>(LayoutR.id.pbTicketPreview)?.hide()
        requireView().hideKeyboard()
        setButtonsEnabled(true)
        SnackbarUtil.showThrowableError(requireView(), error, errorResId)
    }

    /**
     * Cancel and confirm are always switched together, so the user can never trigger one while the
     * other is busy.
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        buttonsEnabled = enabled
        requireView().findViewById<UnderlineTextView>(LayoutR.id.tvButtonPreviewCancel).isEnabled = enabled
        requireView().findViewById<TextView>(LayoutR.id.tvTicketPreviewConfirm).isEnabled = enabled
    }
}
