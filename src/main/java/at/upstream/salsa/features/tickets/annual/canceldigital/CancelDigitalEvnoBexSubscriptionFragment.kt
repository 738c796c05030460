/*
 * Drives the screen for cancelling an annual ticket subscription, using a ticket passed in the
 * fragment arguments. Depending on the ticket's state, the screen either only shows a footnote or
 * starts a step-by-step flow. In that flow, cancellation dates load first. Picking a date loads
 * the reasons for that date, and picking a reason asks the view model for a simulated result (end
 * date and charge or refund). Submit then sends the cancellation. State moves between the steps
 * through the view model fields ticket, cancelDate, selectedReason, iban and digitalCancel. Each
 * Rx subscription is added to viewDisposables and delivers its result on the main thread.
 */
package at.upstream.salsa.features.tickets.annual.canceldigital

import at.upstream.salsa.base.ViewBindingFragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import at.upstream.salsa.api.services.entities.configurator.ApiValidity
import at.upstream.salsa.api.services.entities.price.ApiPrice
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.base.BaseActivity
import at.upstream.salsa.base.dialog.SuggestionSelectionDialog
import at.upstream.salsa.base.dialog.ValiditySelectionDialog
import app.ui.binding.ScreenBinding
import at.upstream.salsa.features.paymentmethods.IbanValidator
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ErrorUtil
import at.upstream.salsa.util.TemporalFormat
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import app.format.toViennaOffsetDateTime
import app.error.codes.ApiServerErrorCode
import app.extensions.removeWhitespace
import pricing.PriceFormatter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.Currency
import org.threeten.bp.OffsetDateTime
import com.jakewharton.rxbinding4.widget.textChanges
import retrofit2.HttpException
import io.reactivex.rxjava3.kotlin.plusAssign
import app.ticket.Suggestion
import tickets.isPendingWithoutDetails
import timber.log.Timber
import watchers.IbanTextWatcher

/**
 * Hilt entry point over a base that inflates a ScreenBinding through bindingInflater and exposes
 * it as binding, viewDisposables and setTitleRes.
 */
@AndroidEntryPoint(ViewBindingFragment::class)
class CancelDigitalEvnoBexSubscriptionFragment :
    Hilt_CancelDigitalEvnoBexSubscriptionFragment<ScreenBinding>() {
    /**
     * Function reference that the base class calls to inflate this screen's ScreenBinding layout.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenBinding
        get() = ScreenBinding::inflate

    /**
     * Scoped to this fragment by viewModels, so the selected date, reason and IBAN survive a
     * configuration change.
     */
    private val viewModel by viewModels<EvnoBexCancelDigitalViewModel>()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The base is called first so that binding is available to everything below.
        super.onViewCreated(view, savedInstanceState)

        setTitleRes(R.string.E3)

        (requireActivity() as BaseActivity).clearToolbarAction()

        // Captured once so the nested branches and lambdas below share the same binding instance.
        val screen = binding

        // From API 33 the typed getSerializable overload is used. Older versions cast the result,
        // which yields null when the argument is missing.
        val ticket: ApiTicket? =
            if (Build.VERSION.SDK_INT >= 33) {
                arguments?.getSerializable("ARG_CANCEL_ANNUAL_TICKET_SUBSCRIPTION", ApiTicket::class.java)
            } else {
                arguments?.getSerializable("ARG_CANCEL_ANNUAL_TICKET_SUBSCRIPTION") as ApiTicket?
            }

        // Only the last branch loads dates and wires listeners. A cancelled subscription (o3) or
        // one within 72 hours (p3) leaves the screen as a read-only footnote.
        ticket?.let {
            viewModel.ticket = it

            val ticketSubscription = viewModel.ticket.subscription
            if (ticketSubscription != null && ticketSubscription.canceled) {
                screen.footnote.text = getString(R.string.o3)
            } else if (viewModel.isWithin72Hours()) {
                screen.footnote.text = getString(R.string.p3)
            } else {
                // Limits are handed to PriceFormatter together with the currency built from the
                // EURO_CENT code.
                val currency = Currency.getInstance(ApiPrice.Currency.EURO_CENT.code)
                // A pending ticket without details shows the digital limit in the w3 text. Every
                // other ticket shows the annual limit in the u3 text.
                if (viewModel.ticket.isPendingWithoutDetails()) {
                    screen.footnote.text =
                        getString(
                            R.string.w3,
                            PriceFormatter().format(viewModel.cancelLimitDigital, currency)
                        )
                } else {
                    screen.footnote.text =
                        getString(
                            R.string.u3,
                            PriceFormatter().format(viewModel.cancelLimitAnnual, currency)
                        )
                }

                // Listeners read viewModel.cancellationDates only when clicked, so setting them up
                // while the dates are still loading is fine.
                loadCancellationDates()
                setupListeners()
            }
        } ?: run {
            // A missing ticket is logged, an error dialog is shown, and confirming it leaves the
            // screen.
            Timber.d(IllegalArgumentException("CancelDigitalEvnoBexSubscriptionFragment: ticket is null"))
            showInfo(getString(R.string.u1)) {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Wires the reason and date pickers, the switch to manual IBAN entry and the submit button.
     */
    fun setupListeners() {
        val screen = binding

        setupReasonField()
        setupDateField()

        with(screen.headerSection) {
            // Swaps the saved-IBAN label for the input layout and sets digitalCancel. From then on
            // validateIban requires a valid IBAN before submit.
            icon.setOnClickListener {
                icon.setGone()
                label1.setGone()
                layout.setVisible()
                viewModel.digitalCancel = true
            }

            with(input) {
                // IbanTextWatcher acts on the visible text, and the subscription below stores a
                // whitespace-free copy in the view model for validation and submit.
                addTextChangedListener(IbanTextWatcher(this))
                // Keeps the view model's IBAN in sync with the input and clears a shown error once text is entered
                viewDisposables +=
                    textChanges()
                        .observeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            viewModel.iban = input.text?.toString()?.removeWhitespace().toString()
                            // An error is cleared only once some text exists, so emptying the
                            // field keeps an error that is already shown.
                            if (screen.headerSection.layout.error != null) {
                                if (!text.isNullOrEmpty()) {
                                    screen.headerSection.layout.error = null
                                }
                            }
                        }
            }
        }

        // Visible from here on, but enabled only after a successful simulation.
        screen.submitButton.setVisible()
        screen.submitButton.setOnClickListener { submitCancellation() }
    }

    /**
     * Opens a picker over the loaded cancellation dates and, on selection, resets later steps and
     * loads reasons for that date.
     */
    fun setupDateField() {
        with(binding) {
            input1.setOnClickListener {
                ValiditySelectionDialog.newInstance(
                    viewModel.cancellationDates.map { cancellationDate ->
                        val validFrom: OffsetDateTime =
                            cancellationDate.date.atStartOfDay().toViennaOffsetDateTime()
                        // Each date becomes a one-day validity at local midnight with a Vienna
                        // offset, with validFrom equal to validTo.
                        ApiValidity(validFrom = validFrom, validTo = validFrom)
                    }
                ) { selectedValidity: ApiValidity ->
                    val cancelAt: OffsetDateTime = selectedValidity.validFrom
                    // Only the local date is kept. It is one of the two conditions loadSimulation
                    // checks.
                    viewModel.cancelDate = cancelAt.toLocalDate()
                    input1.setText(cancelAt.format(TemporalFormat.dateFormatter))

                    // Results of an earlier simulation no longer match the new date, so they are
                    // hidden and submit is disabled until a new one succeeds.
                    title.setGone()
                    linear1.setGone()
                    linear2.setGone()
                    submitButton.isEnabled = false
                    updateCancelDate(cancelAt)
                }.show(
                    childFragmentManager,
                    ValiditySelectionDialog::class.java.canonicalName
                )
            }
        }
    }

    /**
     * Opens a picker of the reasons loaded for the current date and runs the simulation once a
     * reason is chosen.
     */
    private fun setupReasonField() {
        with(binding) {
            input2.setOnClickListener {
                SuggestionSelectionDialog.newInstance(
                    SuggestionSelectionDialog.SuggestionType.CANCELLATION_REASON,
                    suggestions = (viewModel.cancellationReasons ?: emptyList()).map { Suggestion(text = it.description, code = it.id) }
                ) { suggestion: Suggestion ->
                    viewModel.selectedReason = suggestion
                    // A null reason list gives an empty picker. Reason id and description are
                    // carried as the Suggestion code and text.
                    input2.setText(suggestion.text)

                    // Simulation runs only if a date has also been chosen.
                    loadSimulation()
                }.show(
                    childFragmentManager,
                    SuggestionSelectionDialog::class.java.canonicalName
                )
            }
        }
    }

    /**
     * frame1 is shown while the dates load and hidden by doFinally on both success and error.
     */
    fun loadCancellationDates() {
        with(binding) {
            frame1.setVisible()
            viewDisposables +=
                viewModel
                    .loadCancellationDates(viewModel.ticket.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { frame1.setGone() }
                    .subscribe(
                        { layout1.setVisible() },
                        { error ->
                            Timber.d(error)
                            // On failure only a dialog is shown. layout1 stays hidden, so no date
                            // can be picked.
                            MaterialAlertDialogBuilder(requireContext())
                                .setMessage(getString(R.string.u1))
                                .setPositiveButton(R.string.p1) { _, _ ->
                                }
                                .show()
                        }
                    )
        }
    }

    /**
     * Reasons depend on the date, so any earlier reason is cleared before the list for cancelAt is
     * fetched.
     */
    fun updateCancelDate(cancelAt: OffsetDateTime) {
        val screen = binding
        viewModel.selectedReason = null
        screen.input2.text = null

        // Without doFinally, each callback hides frame2 itself. On error layout2 stays hidden, so
        // no reason can be picked.
        screen.frame2.setVisible()
        screen.layout2.setGone()
        viewDisposables +=
            viewModel
                .loadCancellationReasons(viewModel.ticket.id, cancelAt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ ->
                    screen.frame2.setGone()
                    screen.layout2.setVisible()
                }, { error ->
                    Timber.d(error)
                    screen.frame2.setGone()
                    showInfo(getString(R.string.u1))
                })
    }

    /**
     * Needs both a reason and a date, and does nothing otherwise. Result views are hidden while
     * frame3 shows progress.
     */
    fun loadSimulation() {
        val screen = binding

        if (viewModel.selectedReason != null && viewModel.cancelDate != null) {
            screen.title.setGone()
            screen.linear1.setGone()
            screen.linear2.setGone()
            screen.frame3.setVisible()
            viewDisposables +=
                viewModel
                    .cancelAtDate()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { screen.frame3.setGone() }
                    .subscribe(
                        { data ->
                            screen.title.setVisible()
                            screen.title.text =
                                getString(
                                    R.string.x3,
                                    data.validTo?.format(TemporalFormat.dateFormatter)
                                )
                            // Submit becomes possible only here, after the server accepted the
                            // date and reason combination.
                            screen.submitButton.isEnabled = true

                            // A zero charge leaves linear1 hidden and sets no detail label. A
                            // nonzero charge shows its absolute value, for example -1250 becomes
                            // 1250 before formatting.
                            if (data.charge != 0) {
                                screen.linear1.setVisible()
                                val charge = if (data.charge < 0) data.charge * -1 else data.charge
                                screen.detailSection.amountText.text =
                                    PriceFormatter()
                                        .format(
                                            charge.toLong(),
                                            Currency.getInstance(ApiPrice.Currency.EURO_CENT.code)
                                        )
                            }

                            // A positive charge shows the v3 label and subtitle. A negative
                            // charge shows the q3 label plus bank account details for the refund.
                            if (data.charge > 0) {
                                // Only a positive charge shows the subtitle. Neither subtitle nor
                                // bank section appears for zero.
                                screen.subtitle.setVisible()
                                screen.detailSection.titleText.text = getString(R.string.v3)
                            } else if (data.charge < 0) {
                                screen.detailSection.titleText.text = getString(R.string.q3)
                                screen.linear2.setVisible()
                                // With a saved IBAN, it is shown in label1 and the icon lets the
                                // user switch to manual entry. Without one, digitalCancel is set
                                // so that submit requires a typed IBAN.
                                if (viewModel.loadUserIban() != null) {
                                    with(screen.headerSection) {
                                        layout.setGone()
                                        label1.setVisible()
                                        label1.text =
                                            getString(R.string.t3, viewModel.loadUserIban())
                                        icon.setVisible()
                                    }
                                } else {
                                    viewModel.digitalCancel = true
                                }
                            }
                        },
                        { e ->
                            Timber.d(e)

                            // Three known server codes show their own title text, disable submit
                            // and return early, skipping the generic B3 dialog. Any other failure,
                            // including unparsable ones, reaches the dialog.
                            if (e is HttpException) {
                                val serverError = ErrorUtil.parseHttpError(e)
                                if (serverError != null) {
                                    when (serverError.error.code) {
                                        ApiServerErrorCode.ANNUAL_TICKET_PREPAYMENT_CHARGE_NOT_ALLOWED -> {
                                            screen.title.setVisible()
                                            screen.title.text = getString(R.string.r3)
                                            screen.submitButton.isEnabled = false
                                            // Returns from the error lambda only, so the B3 dialog
                                            // below is not shown.
                                            return@subscribe
                                        }

                                        ApiServerErrorCode.ANNUAL_TICKET_PREPAYMENT_LAST_MONTH_OF_VALIDITY -> {
                                            screen.title.setVisible()
                                            screen.title.text = getString(R.string.s3)
                                            screen.submitButton.isEnabled = false
                                            return@subscribe
                                        }

                                        ApiServerErrorCode.ANNUAL_TICKET_SUBSCRIPTION_VALID_TO_WITHIN_72_HOURS -> {
                                            screen.title.setVisible()
                                            screen.title.text = getString(R.string.p3)
                                            screen.submitButton.isEnabled = false
                                            return@subscribe
                                        }

                                        else -> {
                                        }
                                    }
                                }
                            }

                            showInfo(getString(R.string.B3))
                        }
                    )
        }
    }

    /**
     * Blocks the request when validateIban fails. The button shows loading until doFinally resets
     * it.
     */
    private fun submitCancellation() {
        val screen = binding

        if (!validateIban()) return

        screen.submitButton.loading = true
        viewDisposables +=
            viewModel
                .submitCancellation()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { screen.submitButton.loading = false }
                .subscribe(
                    { cancellationResponse ->
                        screen.submitButton.setGone()

                        // On success the button is hidden and the returned end date is shown in
                        // the F3 text. Confirming the dialog leaves the screen.
                        val validTo = cancellationResponse.validTo
                        showInfo(
                            getString(
                                R.string.F3,
                                validTo?.format(TemporalFormat.dateFormatter)
                            )
                        ) {
                            findNavController().popBackStack()
                        }
                    },
                    { e ->
                        Timber.d(e)

                        // B3 is the fallback message. INVALID_IBAN instead marks the IBAN field
                        // and returns without a dialog, and UPDATE_IBAN_FAILED switches the
                        // message to g5.
                        var errorResId = R.string.B3
                        if (e is HttpException) {
                            val serverError = ErrorUtil.parseHttpError(e)
                            if (serverError != null) {
                                when (serverError.error.code) {
                                    ApiServerErrorCode.INVALID_IBAN -> {
                                        screen.headerSection.layout.error =
                                            getString(R.string.f5)
                                        return@subscribe
                                    }

                                    ApiServerErrorCode.UPDATE_IBAN_FAILED -> errorResId =
                                        R.string.g5

                                    else -> {
                                    }
                                }
                            }
                        }

                        showInfo(getString(errorResId))
                    }
                )
    }

    /**
     * Puts an error on the IBAN layout from the current iban: E2 when empty, f5 when IbanValidator
     * rejects it, none otherwise. The result demands a valid IBAN only when digitalCancel is true,
     * so an empty iban returns true while digitalCancel is false.
     */
    private fun validateIban(): Boolean {
        val ibanValid = !viewModel.iban.isNullOrEmpty()
        val forValidation = IbanValidator().isValidIban(viewModel.iban ?: "")
        binding.headerSection.layout.apply {
            error =
                when {
                    !ibanValid -> getString(R.string.E2)
                    !forValidation -> getString(R.string.f5)
                    else -> null
                }
        }
        return !viewModel.digitalCancel || (ibanValid && forValidation)
    }

    /**
     * Shows a message with a single p1 button whose click runs onOkAction. The default action does
     * nothing, so the dialog just closes.
     */
    fun showInfo(
        infoText: String,
        onOkAction: () -> Unit = {}
    ) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(infoText)
            .setPositiveButton(R.string.p1) { dialog, which ->
                onOkAction.invoke()
            }
            .show()
    }
}
