package at.upstream.salsa.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import at.upstream.salsa.api.services.entities.configurator.ApiValidity
import at.upstream.salsa.base.ViewBindingDialog
import at.upstream.salsa.databinding.SalsaDialogSuggestionsBinding
import at.upstream.salsa.util.TemporalFormat
import at.upstream.salsa.util.setInvisible
import app.ticket.Suggestion

/**
 * Dialog presenting a list of validity periods for the user to select from.
 *
 * Usage:
 * ```
 * ValiditySelectionDialog.newInstance(
 *     validities = product.validities,
 *     onSelected = { validity -> /* handle selection */ }
 * ).show(supportFragmentManager, "ValiditySelectionDialog")
 * ```
 *
 * The dialog:
 * - displays each [ApiValidity] by its start date, formatted with [TemporalFormat.dateFormatter]
 * - invokes [onValiditySelected] with the selected entity
 * - closes itself after selection
 *
 * @property onValiditySelected Callback receiving the selected [ApiValidity].
 * @property validities Allowed validities to present.
 *
 * @see ApiValidity
 * @see ValidityIgnoreAction
 */
class ValiditySelectionDialog : ViewBindingDialog<SalsaDialogSuggestionsBinding>() {

    /**
     * Both fields are set only through newInstance and are not saved in arguments. After the
     * framework recreates the dialog they hold these defaults, giving an empty list and a callback
     * that does nothing.
     */
    private var onValiditySelected: (ApiValidity) -> Unit = ValidityIgnoreAction
    private var validities: List<ApiValidity> = emptyList()
    private lateinit var controller: SuggestionSelectionController

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaDialogSuggestionsBinding get() =
        ValidityInflater

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The suggestion code is mapped back to its validity through formatRange. When two
        // validities format to the same range, the first one is always returned.
        controller = SuggestionSelectionController { suggestion ->
            validities.first { it.formatRange() == suggestion.code }.also {
                onValiditySelected(it)
                // The dialog closes only after the callback has run.
                dialog?.dismiss()
            }
        }

        binding.itemList.setController(controller)

        // Only the start date is displayed, while the code carries the formatted range used for
        // the lookup above.
        controller.suggestions = validities.map { validity ->
            Suggestion(
                code = validity.formatRange(),
                text = validity.validFrom.format(TemporalFormat.dateFormatter),
            )
        }

        binding.searchButton.setOnClickListener { dialog?.dismiss() }
        // The search field of the reused suggestions layout is hidden, and the search button only
        // closes the dialog.
        binding.searchSelection.setInvisible()
    }

    companion object {

        /**
         * Creates a [ValiditySelectionDialog] with preloaded validity entries.
         *
         * @param validities List of validities to present to the user.
         * @param onSelected Callback invoked with the selected [ApiValidity].
         * @return A configured [ValiditySelectionDialog] instance.
         */
        fun newInstance(
            validities: List<ApiValidity>,
            onSelected: (ApiValidity) -> Unit,
        ) = ValiditySelectionDialog().apply {
            // Both values must be set before the view is created, because onViewCreated reads them
            // once.
            onValiditySelected = onSelected
            this.validities = validities
        }
    }
}
