/*
 * Lets the user pick a payment brand and either enter card details or continue with a brand that
 * needs no card, then stores the chosen option and navigates onward. Brand choice flows through
 * the activity-scoped PaymentViewModel: onBrandSelected pushes a success Resource into
 * selectedBrandSubject, and the subscription set up in onViewCreated rebuilds the brand list and
 * switches between the card layout and the async layout. Card fields are formatted by text
 * watchers and checked by debounced text-change subscriptions, both attached in onResume and
 * removed in onPause. Submitting disables input, builds a Card, and then either calls
 * preparePayment (NEW mode) or stores the option directly (ADD mode) before navigating.
 */
package at.upstream.citymobil.feature.salsa.ui.payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.upstream.api.model.salsa.payment.Card
import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.citymobil.App
import at.upstream.citymobil.R
import app.payment2.PaymentApi
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.citymobil.common.Text
import at.upstream.citymobil.common.base.BaseFragment
import at.upstream.citymobil.extensions.applyTextStyle
import at.upstream.core.common.gone
import at.upstream.core.common.hideKeyboard
import at.upstream.citymobil.extensions.navigateSafe
import at.upstream.citymobil.extensions.setError
import at.upstream.core.common.setVisible
import at.upstream.core.common.show
import at.upstream.citymobil.feature.analytics.Analytics
import at.upstream.citymobil.feature.salsa.ui.payment.epoxy.BrandSelectionListener
import at.upstream.citymobil.feature.salsa.ui.payment.epoxy.NewPaymentOptionController
import at.upstream.citymobil.feature.salsa.util.CreditCardNumberTextWatcher
import at.upstream.citymobil.feature.salsa.util.ExpiryTextWatcher
import at.upstream.citymobil.feature.salsa.util.PaymentBrandNames
import at.upstream.citymobil.repository.UiRepository
import at.upstream.util.Resource
import at.upstream.util.test.EspressoIdlingResource

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding4.widget.textChangeEvents

import e.f.a.a.c.l.a
import com.oppwa.mobile.connect.payment.card.CardPaymentParams

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.plusAssign

import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class NewPaymentOptionFragment : BaseFragment(), BrandSelectionListener {

    /**
     * Used only by preparePaymentAndSave, that is, only in NEW mode.
     */
    @Inject
    lateinit var paymentApi: PaymentApi

    /**
     * Supplies the accessibility-enabled stream that updateCreditCardPaymentMethod subscribes to.
     */
    @Inject
    lateinit var uiRepository: UiRepository

    /**
     * Obtained with the activity as owner, so the same instance, including its selected brand and
     * chosen option, is shared with other fragments of this activity.
     */
    private lateinit var paymentViewModel: PaymentViewModel

    /**
     * Built in onViewCreated with this fragment as its BrandSelectionListener; its adapter backs
     * the horizontal brand list.
     */
    private lateinit var newPaymentOptionController: NewPaymentOptionController

    /**
     * Created in onViewCreated but attached only while resumed; the same instance must be used to
     * add and remove it.
     */
    private lateinit var cardNumberTextWatcher: CreditCardNumberTextWatcher

    private lateinit var expiryTextWatcher: ExpiryTextWatcher

    /**
     * False while a submission is in progress; the back-press callback checks it so the user
     * cannot leave mid-request.
     */
    private var inputEnabled = true

    /**
     * Holds the field validation subscriptions for one resumed period; onPause clears it, which
     * keeps it usable for the next onResume.
     */
    private val resumeDisposables = CompositeDisposable()

    /**
     * Remembers the latest accessibility subscription so a later brand selection can drop it
     * before adding a new one.
     */
    private var accessibilityDisposable: Disposable? = null

    override fun onBrandSelected(brand: PaymentOption.Brand) {
        // The selectedBrandSubject subscription in onViewCreated reacts to this and updates the
        // layouts.
        paymentViewModel.selectedBrandSubject.onNext(Resource.success(brand))
    }

    /**
     * Paired with addCardTextWatchers; called from onPause so each watcher is attached at most
     * once at a time.
     */
    private fun removeCardTextWatchers() {
        requireView().findViewById<TextInputEditText>(R.id.et_card_number)
            .removeTextChangedListener(cardNumberTextWatcher)
        requireView().findViewById<TextInputEditText>(R.id.et_card_expiry)
            .removeTextChangedListener(expiryTextWatcher)
    }

    private fun addCardTextWatchers() {
        requireView().findViewById<TextInputEditText>(R.id.et_card_number)
            .addTextChangedListener(cardNumberTextWatcher)
        requireView().findViewById<TextInputEditText>(R.id.et_card_expiry)
            .addTextChangedListener(expiryTextWatcher)
    }

    /**
     * Injection and the view model lookup happen before super.onAttach, so both are ready for
     * every later lifecycle callback.
     */
    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent().salsaComponent().inject(this)
        paymentViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[PaymentViewModel::class.java]
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is always enabled, so while input is disabled a back press is swallowed
        // rather than passed on; otherwise the selection is reset to a loading Resource with null
        // before navigating up.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (inputEnabled) {
                    paymentViewModel.selectedBrandSubject.onNext(Resource.loading(null))
                    findNavController().navigateUp()
                }
            }
        })
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(at.wienerlinien.wienmobillab.R.layout.fragment_new_payment_method, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Clearing here stops debounced validations from firing while the fragment is paused.
        resumeDisposables.clear()
        removeCardTextWatchers()
    }

    override fun onResume() {
        super.onResume()
        // Subscriptions and watchers are rebuilt on every resume because onPause removes both.
        observeCardInputs()
        addCardTextWatchers()
    }

    override fun onStart() {
        super.onStart()
        // The title depends on mode and is set on each start because the activity title is shared
        // with other screens.
        when (paymentViewModel.mode) {
            PaymentOptionMode.NEW -> requireActivity().setTitle(
                at.wienerlinien.wienmobillab.R.string.salsa_new_payment_method_title)
            PaymentOptionMode.ADD -> requireActivity().setTitle(
                at.wienerlinien.wienmobillab.R.string.user2_add_payment_method)
        }

        // Re-enables input when returning, for example after a successful submission navigated
        // away with input still disabled.
        setInputEnabled(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        newPaymentOptionController = NewPaymentOptionController(this)

        // setup recycler view
        requireView().findViewById<RecyclerView>(R.id.rv_paymentMethods)?.apply {
            // Brands are shown as a single horizontal row.
            layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,
                    false)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_paymentMethods)?.apply {
            setHasFixedSize(true)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_paymentMethods)?.apply {
            // The controller supplies the adapter and drives it through
            // buildPaymentMethodTypeModels.
            adapter = newPaymentOptionController.adapter
        }

        when (paymentViewModel.mode) {
            // NEW mode hides the register checkbox; its save path in preparePaymentAndSave always
            // sets register to true.
            PaymentOptionMode.NEW -> {
                requireView().findViewById<Button>(R.id.bContinue)
                    .setText(at.wienerlinien.wienmobillab.R.string.salsa_save_payment_method)
                requireView().findViewById<CheckBox>(
                    R.id.cbRegister).gone()
            }

            // ADD mode shows the checkbox, and savePaymentOptionAndNavigate copies its checked
            // state into the option.
            PaymentOptionMode.ADD -> {
                requireView().findViewById<Button>(R.id.bContinue)
                    .setText(at.wienerlinien.wienmobillab.R.string.salsa_continue_summary)
                requireView().findViewById<CheckBox>(
                    R.id.cbRegister).show()
            }
        }

        requireView().findViewById<Button>(R.id.bContinue).applyTextStyle()

        // Brands may not be loaded yet; a null value becomes an empty set, and null means no brand
        // is marked as selected.
        val availablePaymentBrands = paymentViewModel.brandsSubject.value ?: emptySet()
        newPaymentOptionController.buildPaymentMethodTypeModels(availablePaymentBrands, null)

        // Lives until the view is destroyed. Items whose value is null are ignored, so the loading
        // reset pushed on back leaves the layouts alone.
        destroyViewDisposables += paymentViewModel.selectedBrandSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ selectedPaymentBrand ->

                selectedPaymentBrand.value?.let { paymentOptionBrand ->

                    view.clearFocus()

                    // Reads the brand set again so the list reflects the latest brands alongside
                    // the new selection.
                    val availablePaymentBrands = paymentViewModel.brandsSubject.value ?: emptySet()

                    newPaymentOptionController.buildPaymentMethodTypeModels(availablePaymentBrands, paymentOptionBrand)

                    // The empty-state placeholder is hidden once any brand is chosen.
                    requireView().findViewById<ConstraintLayout>(R.id.vgPaymentMethodsEmpty).gone()

                    // Both updates get their own flag. A card brand shows the card layout and
                    // hides the async one, while a brand that is neither hides both.
                    updateCreditCardPaymentMethod(
                        PaymentBrandNames.isCreditCard(paymentOptionBrand),
                        paymentOptionBrand)

                    updateAsyncPaymentMethod(
                        PaymentBrandNames.isAsync(paymentOptionBrand),
                        paymentOptionBrand)

                }


            }, { error ->
                Timber.e("selectedPaymentType error $error")
            })

        requireView().findViewById<TextInputEditText>(R.id.et_card_number).apply {
            // The number watcher also receives the CVV field and the number's input layout,
            // besides the number field itself.
            cardNumberTextWatcher = CreditCardNumberTextWatcher(this,
                requireView().findViewById<TextInputLayout>(R.id.til_card_number),
                requireView().findViewById<TextInputEditText>(R.id.et_cvv))
        }

        requireView().findViewById<TextInputEditText>(R.id.et_card_expiry).apply {
            expiryTextWatcher = ExpiryTextWatcher(this,
                requireView().findViewById<TextInputLayout>(R.id.til_card_expiry))
        }

    }

    private fun updateAsyncPaymentMethod(enableListenerFlag: Boolean,
        paymentOptionBrand: PaymentOption.Brand) {
        // The async layout has its own name label and continue button, so both lookups are scoped
        // to layout_async.
        if (enableListenerFlag) {
            // show payment button
            requireView().findViewById<View>(R.id.layout_async).findViewById<TextView>(R.id.tv_paymentMethodName).apply {
                text = PaymentBrandNames.displayName(paymentOptionBrand, requireContext()).uppercase(Locale.getDefault())
                applyTextStyle()
            }
            // Saves the option without a card and navigates to the ticket preview.
            requireView().findViewById<View>(R.id.layout_async).findViewById<Button>(R.id.bContinue).setOnClickListener {
                savePaymentOptionAndNavigate(paymentOptionBrand)
            }

            // Moves focus to the async layout after 500 ms, but only if this brand is still
            // selected then; for example, picking brand A and then brand B within 500 ms moves
            // focus only for B.
            destroyViewDisposables += Observable.just(1)
                .delaySubscription(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    paymentOptionBrand ==
                            paymentViewModel.selectedBrandSubject.value?.value
                }
                .subscribe({
                    requireView().findViewById<View>(R.id.layout_async).requestFocus()
                }) {}
        }

        // Visibility is applied in both branches, so a non-async brand hides this layout.
        requireView().findViewById<View>(R.id.layout_async).setVisible(enableListenerFlag)
    }

    private fun updateCreditCardPaymentMethod(enableCreditCardPaymentListenerFlag: Boolean,
        paymentOptionBrand: PaymentOption.Brand) {
        // Three cases: a non-card brand hides the layout; a card brand while hidden fills, wires
        // and shows it; a card brand while already shown only updates the name, keeping the typed
        // fields.
        if (!enableCreditCardPaymentListenerFlag) {
            requireView().findViewById<View>(R.id.layout_credit_card)?.gone()
        } else if (requireView().findViewById<View>(R.id.layout_credit_card).visibility != View.VISIBLE) {
            requireView().findViewById<View>(
                R.id.layout_credit_card)?.apply {
                // show CC payment button
                findViewById<TextView>(R.id.tv_paymentMethodName).apply {
                    text = PaymentBrandNames.displayName(paymentOptionBrand, requireContext()).uppercase(Locale.getDefault())
                    applyTextStyle()
                }
                findViewById<Button>(R.id.bContinue).setOnClickListener {
                    // submitPayment reads the brand from selectedBrandSubject, so this listener,
                    // set only when the layout first appears, still uses the brand picked later.
                    submitPayment()
                }

                setVisible(enableCreditCardPaymentListenerFlag)
            }

            // Showing the card layout hides the async one.
            requireView().findViewById<View>(R.id.layout_async)
                ?.setVisible(!enableCreditCardPaymentListenerFlag)
        } else {
            // Switching between card brands only relabels the name; the click listener and field
            // contents stay as they are.
            requireView().findViewById<View>(
                R.id.layout_credit_card)?.apply {
                findViewById<TextView>(R.id.tv_paymentMethodName)?.apply {
                    text = PaymentBrandNames.displayName(paymentOptionBrand, requireContext()).uppercase(Locale.getDefault())
                }
            }

            requireView().findViewById<View>(
                R.id.layout_credit_card)?.apply {
                findViewById<TextView>(R.id.tv_paymentMethodName)?.apply {
                    applyTextStyle()
                }
            }
        }

        if (enableCreditCardPaymentListenerFlag) {

            // With accessibility on, the name gets a content description of the "selected" label,
            // a space and the brand name, and focus moves to the card layout. Each call replaces
            // the previous subscription, which otherwise lives until the view is destroyed.
            accessibilityDisposable?.let { destroyViewDisposables.remove(it) }
            destroyViewDisposables += uiRepository.accessibilityEnabled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { a11yEnabled: Boolean ->
                    if (a11yEnabled) {
                        val paymentAccessiblityLabel =
                            requireContext().getString(at.wienerlinien.wienmobillab.R.string.salsa_accessiblility_selected) +
                                    " " + PaymentBrandNames.displayName(paymentOptionBrand,
                                requireContext())
                        requireView().findViewById<View>(
                            R.id.layout_credit_card).apply {
                            findViewById<TextView>(R.id.tv_paymentMethodName)?.apply {
                                contentDescription = paymentAccessiblityLabel
                            }
                        }

                        requireView().findViewById<View>(R.id.layout_credit_card).requestFocus()
                    }
                }.also { accessibilityDisposable = it }

        }


    }


    /**
     * Also drives the progress bar and hides the keyboard on every call, whether enabling or
     * disabling.
     */
    fun setInputEnabled(enabled: Boolean) {
        inputEnabled = enabled
        requireView().findViewById<Button>(R.id.bContinue).isEnabled = enabled
        requireView().findViewById<RecyclerView>(R.id.rv_paymentMethods).isEnabled = enabled
        requireView().findViewById<ProgressBar>(R.id.pbNewPaymentMethod).setVisible(!enabled)
        requireView().findViewById<RecyclerView>(R.id.rv_paymentMethods).hideKeyboard()
    }

    /**
     * Each getter both validates and sets or clears its field's error, and returns null when
     * invalid. The holder must be non-blank, longer than 2 characters, and pass CardPaymentParams.T. For example,
     * "Al" is rejected on length.
     */
    private fun getCardHolderIfValid(): String? {
        // Null text becomes an empty string, which fails the blank check.
        val cardHolder =
            requireView().findViewById<AppCompatEditText>(R.id.et_card_holder).text?.toString().orEmpty()
        val valid = cardHolder.isNotBlank()
                && cardHolder.length > 2
                && CardPaymentParams.T(cardHolder)
        requireView().findViewById<TextInputLayout>(R.id.til_card_holder).setError(valid,
            Text.Res(at.wienerlinien.wienmobillab.R.string.salsa_error_value_invalid))
        return cardHolder.takeIf { valid }
    }

    private fun getCardNumberIfValid(): String? {
        val cardNumber =
            requireView().findViewById<AppCompatEditText>(R.id.et_card_number).text?.toString().orEmpty()
        // The number is passed as it appears in the field after the text watcher has changed it.
        val valid = CardPaymentParams.W(cardNumber)
        requireView().findViewById<TextInputLayout>(R.id.til_card_number).setError(valid,
            Text.Res(at.wienerlinien.wienmobillab.R.string.salsa_error_value_invalid))
        return cardNumber.takeIf { valid }
    }

    private fun getCvvIfValid(): String? {
        // The text may be null here; it is passed to a.y unchanged and returned only when valid.
        val cvv = requireView().findViewById<AppCompatEditText>(R.id.et_cvv).text?.toString()
        val valid = a.y(cvv)
        requireView().findViewById<TextInputLayout>(R.id.til_cvv).setError(valid,
            Text.Res(at.wienerlinien.wienmobillab.R.string.salsa_error_value_invalid))
        return cvv.takeIf { valid }
    }

    private fun getExpiryMonthYearIfValid(): Pair<String, String>? {

        // Splits on the slash, so "07/27" becomes ["07", "27"].
        val expiryParts = requireView().findViewById<AppCompatEditText>(R.id.et_card_expiry).text?.toString()?.split("/")

        if (expiryParts == null) {
            requireView().findViewById<TextInputLayout>(R.id.til_card_expiry)
                .setError(true, Text.Res(at.wienerlinien.wienmobillab.R.string.salsa_error_value_invalid))
            return "" to ""
        }

        // A missing month becomes an empty string before CardPaymentParams.P checks it.
        val expiryMonth = expiryParts.getOrNull(0) ?: ""

        val expiryMonthValid = CardPaymentParams.P(expiryMonth)

        // Prefixes the century, so "27" becomes "2027"; with no second part the template yields
        // "20null".
        val expiryTwoDigitYear = "20${expiryParts.getOrNull(1)}"

        val expiryYearValid = CardPaymentParams.S(expiryTwoDigitYear)

        // Takes the month and the four-digit year, as in ("07", "2027").
        val isCreditCardExpired = CardPaymentParams.L(expiryMonth, expiryTwoDigitYear)

        val overallCardExpiryValid = expiryMonthValid && expiryYearValid && !isCreditCardExpired

        // Only one message is shown, in this order: month first, then year, then expiry.
        if (!expiryMonthValid) {
            requireView().findViewById<TextInputLayout>(R.id.til_card_expiry).setError(expiryMonthValid,
                Text.Res(at.wienerlinien.wienmobillab.R.string.salsa_error_month_invalid))
        } else {
            if (!expiryYearValid) {
                requireView().findViewById<TextInputLayout>(R.id.til_card_expiry).setError(expiryYearValid,
                    Text.Res(at.wienerlinien.wienmobillab.R.string.salsa_error_year_invalid))
            } else {
                if (isCreditCardExpired) {
                    requireView().findViewById<TextInputLayout>(R.id.til_card_expiry)
                        .setError(overallCardExpiryValid, Text.Res(at.wienerlinien.wienmobillab.R.string.salsa_error_card_expired))
                } else {
                    if (!(expiryMonthValid || expiryYearValid)) {
                        requireView().findViewById<TextInputLayout>(R.id.til_card_expiry)
                            .setError(overallCardExpiryValid, Text.Res(at.wienerlinien.wienmobillab.R.string.salsa_error_value_invalid))
                    } else {
                        // Clears any earlier message once every check passes.
                        requireView().findViewById<TextInputLayout>(R.id.til_card_expiry).error = null
                    }
                }
            }
        }

        // On success it returns, for example, ("07", "2027"); on failure it returns null.
        return (expiryMonth to expiryTwoDigitYear).takeIf { overallCardExpiryValid }
    }

    private fun buildCard(): Card? {
        // Returns null when the view is gone. All four getters run before the null check, so every
        // invalid field shows its error at the same time.
        return view?.findViewById<View>(R.id.layout_credit_card)
            ?.let {
                val holder = getCardHolderIfValid()
                val number = getCardNumberIfValid()
                val expiry = getExpiryMonthYearIfValid()
                val cvc = getCvvIfValid()

                if (holder != null && number != null && expiry != null && cvc != null) {
                    Card(holder = holder,
                        expiryMonth = expiry.first,
                        expiryYear = expiry.second,
                        number = number,
                        cvc = cvc)
                } else {
                    // invalid data entered
                    null
                }
            }
    }

    private fun observeCardInputs() {
        // skipInitialValue keeps fields from being flagged when subscribing on resume. Validation
        // runs 800 ms after the last keystroke, and observeOn brings the result back to the main
        // thread before the error is set.
        resumeDisposables += requireView().findViewById<TextInputEditText>(R.id.et_card_holder).textChangeEvents()
            .skipInitialValue()
            .debounce(800L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { getCardHolderIfValid() }

        resumeDisposables += requireView().findViewById<TextInputEditText>(R.id.et_card_number).textChangeEvents()
            .skipInitialValue()
            .debounce(800L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { getCardNumberIfValid() }

        resumeDisposables += requireView().findViewById<TextInputEditText>(R.id.et_card_expiry).textChangeEvents()
            .skipInitialValue()
            .debounce(800L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { getExpiryMonthYearIfValid() }

        resumeDisposables += requireView().findViewById<TextInputEditText>(R.id.et_cvv).textChangeEvents()
            .skipInitialValue()
            .debounce(800L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { getCvvIfValid() }
    }

    /**
     * Each call makes a fresh random id. The card is null on the async path and set on the ADD
     * card path.
     */
    private fun savePaymentOptionAndNavigate(paymentOptionBrand: PaymentOption.Brand, card: Card? = null) {
        val uniqueReference = UUID.randomUUID().toString()

        val checkbox = requireView().findViewById<CheckBox>(R.id.cbRegister).isChecked

        val paymentOptionDetails = PaymentOption(
            id = uniqueReference,
            paymentBrand = paymentOptionBrand,
            register = checkbox,
            card = card
        )
        // The option goes into the shared view model before navigating, so the ticket preview
        // screen can read it.
        paymentViewModel.setSelectedOption(paymentOptionDetails)
        navigateSafe(at.wienerlinien.wienmobillab.R.id.ticketPreviewFragment)
    }

    private fun submitPayment() {
        // disables input so there is no interaction with the inputs
        setInputEnabled(false)

        val card = buildCard()

        // Field errors were already shown by buildCard, so the user can correct them and try
        // again.
        if (card == null) {
            setInputEnabled(true)
            return
        }

        // Uses the brand held in the subject rather than one passed in, so the latest selection is
        // submitted.
        val paymentOptionBrand = paymentViewModel.selectedBrandSubject.value?.data

        if (paymentOptionBrand == null) {
            setInputEnabled(true)
            return
        }

        // NEW mode waits for a network request before navigating; ADD mode stores and navigates
        // right away. Input stays disabled on success until onStart runs again.
        when (paymentViewModel.mode) {
            PaymentOptionMode.NEW -> preparePaymentAndSave(paymentOptionBrand, card)
            PaymentOptionMode.ADD -> savePaymentOptionAndNavigate(paymentOptionBrand, card)
        }

        // Logged once the save has been started, before the NEW request's outcome is known.
        val params = Bundle()
        params.putString("payment_type", paymentOptionBrand.name)
        Analytics.logEvent("add_payment_info", params)

    }

    private fun preparePaymentAndSave(
        paymentOptionBrand: PaymentOption.Brand,
        card: Card?
    ) {
        // Kept until the view is destroyed. The idling resource is notified on subscribe and again
        // when the request ends, whether it succeeds or fails.
        destroyViewDisposables += paymentApi.preparePayment()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { EspressoIdlingResource.instance.release() }
            .doFinally { EspressoIdlingResource.instance.waitForIdle() }
            .subscribe({ preparation ->
                paymentViewModel.currentIntendedParkingLabel = preparation.checkoutId
                // In NEW mode the option always registers the card, whatever the checkbox state.
                val uniqueReference = UUID.randomUUID().toString()
                paymentViewModel.setSelectedOption(PaymentOption(
                    id = uniqueReference,
                    paymentBrand = paymentOptionBrand,
                    register = true,
                    card = card
                ))
                // Input stays disabled here; onStart re-enables it when the user comes back.
                navigateSafe(at.wienerlinien.wienmobillab.R.id.user2PayUnityFragment)
            }, { e ->
                Timber.e("error with preparePayment $e")
                // The snackbar is anchored on the continue button and shows the error's message,
                // or the generic error text when there is none; input is then re-enabled for a
                // retry.
                SnackbarUtil.showError(requireView().findViewById<Button>(R.id.bContinue), e?.localizedMessage
                    ?: getString(at.wienerlinien.wienmobillab.R.string.global_error_generic))
                setInputEnabled(true)
            })
    }
}
