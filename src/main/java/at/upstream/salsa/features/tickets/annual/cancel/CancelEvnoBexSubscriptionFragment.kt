/*
 * Lets the user cancel an annual ticket's subscription. The ticket comes from the fragment
 * arguments, and one of three paths follows: show terminated text, load cancellation reasons and
 * show a cancel form, or ask the server whether a contract termination already exists. In the
 * form, reasons kept in the view model feed the selection dialog. The chosen suggestion is emitted
 * into viewModel.reasonSubject, whose subscriber fills the field, enables the button and shows the
 * validity date, and the button submits the cancellation. Every Rx subscription is added to
 * viewDisposables and observed on the main thread before views are touched.
 */
package at.upstream.salsa.features.tickets.annual.cancel

import app.ticket.Suggestion

import at.upstream.salsa.base.ViewBindingFragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.base.BaseActivity
import at.upstream.salsa.base.dialog.SuggestionSelectionDialog
import app.ui.binding.FormBinding3
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.TemporalFormat
import at.upstream.salsa.util.setVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import retrofit2.HttpException
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class CancelEvnoBexSubscriptionFragment : Hilt_CancelEvnoBexSubscriptionFragment<FormBinding3>() {

    private val viewModel: EvnoBexCancelViewModel by viewModels()
    override val bindingInflater: (inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) -> FormBinding3
        get() = FormBinding3::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.G3)
        (requireActivity() as BaseActivity).clearToolbarAction()

        // A missing arguments bundle or key gives null here, which is handled just below.
        val ticket: ApiTicket? = arguments?.getSerializable("ARG_CANCEL_ANNUAL_TICKET_SUBSCRIPTION") as ApiTicket?
        if (ticket == null) {
            Timber.d(IllegalArgumentException("CancelEvnoBexSubscriptionFragment: ticket is null"))
            // Returning here skips all setup, and confirming the dialog leaves the screen.
            showMessage(getString(R.string.u1))
            return
        }

        // The checks run in order: a canceled subscription shows terminated text, an uncanceled
        // one gets the form, and only a ticket without any subscription triggers the termination
        // lookup.
        if (ticket.subscription?.canceled == true) {
            showContractTerminated()
        } else {
            if (ticket.subscription != null) {
                loadCancellationReasons(ticket)
            } else {
                viewDisposables += viewModel.getContractTermination(ticket)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Any successful emission means a termination already exists for this
                        // contract.
                        showContractTerminated()
                    }, { error ->
                        // 404 means there is no termination for this contract yet
                        if (error is HttpException && error.code() == 404) {
                            // A 404 keeps the screen open with an informational text and no
                            // dialog, while every other error ends in the generic message dialog.
                            showContractNotFound()
                        } else {
                            Timber.d(error)
                            showMessage(getString(R.string.u1))
                        }
                    })
            }
        }
    }

    private fun showValidUntil(ticket: ApiTicket) {
        binding.secondTextView.setVisible()
        // If validTo is null, the safe call skips formatting and null is passed as the format
        // argument.
        binding.secondTextView.text = requireContext().getString(R.string.A3, ticket.validTo?.format(TemporalFormat.dateFormatter))
    }

    private fun setupReasonField() {
        binding.inputLayout.setVisible()
        binding.editText.setOnClickListener {
            SuggestionSelectionDialog.newInstance(
                SuggestionSelectionDialog.SuggestionType.CANCELLATION_REASON,
                suggestions = (viewModel.cancellationReasons ?: emptyList()).map { Suggestion(text = it.description, code = it.id) }
            ) { suggestion ->
                viewModel.reasonSubject.onNext(suggestion)
            }.show(childFragmentManager, SuggestionSelectionDialog::class.java.canonicalName)
        }
    }

    private fun loadCancellationReasons(ticket: ApiTicket) {
        with(binding) {
            // The emitted value is ignored, because setupReasonField reads the reasons from
            // viewModel.cancellationReasons, and only a successful load opens the form.
            viewDisposables += viewModel.loadCancellationReasons(ticket.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ ->
                    showCancelForm(ticket)
                }, { error ->
                    Timber.d(error)
                    showMessage(getString(R.string.u1))
                })
        }
    }

    private fun showMessage(infoText: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(infoText)
            .setPositiveButton(R.string.p1) { _: DialogInterface, _: Int -> findNavController().popBackStack() }
            .show()
    }

    private fun showCancelForm(ticket: ApiTicket) {
        with(binding) {
            firstTextView.text = requireContext().getString(R.string.C3)
            setupReasonField()

            progressButton.setVisible()
            progressButton.setOnClickListener {
                cancelSubscription(ticket)
            }

            // Each suggestion chosen later overwrites the field, enables the submit button and
            // shows the ticket's valid-until date.
            viewDisposables += viewModel.reasonSubject
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { suggestion ->
                    editText.setText(suggestion.text)
                    progressButton.isEnabled = true
                    showValidUntil(ticket)
                }
        }
    }

    private fun showContractNotFound() {
        binding.firstTextView.text = requireContext().getString(R.string.D3)
    }

    private fun showContractTerminated() {
        binding.firstTextView.text = requireContext().getString(R.string.y3)
    }

    private fun cancelSubscription(ticket: ApiTicket) {
        with(binding) {
            // Loading is set before subscribing, and doOnEvent clears it on success or error
            // before the result dialog appears.
            progressButton.loading = true
            viewDisposables += viewModel.cancelSubscription(ticket)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ -> progressButton.loading = false }
                .subscribe(
                    { result ->
                        showMessage(getString(R.string.F3, result.validTo?.format(TemporalFormat.dateFormatter)))
                    },
                    { error ->
                        Timber.d(error)
                        showMessage(getString(R.string.B3))
                    }
                )
        }
    }

    companion object
}
