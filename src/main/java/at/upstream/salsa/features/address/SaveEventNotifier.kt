/*
 * Handles a chosen suggestion by first writing its text into the field, then emitting the
 * suggestion on the view model's saveEvents stream.
 */
package at.upstream.salsa.features.address

import com.google.android.material.textfield.TextInputEditText
import app.ticket.Suggestion

class SaveEventNotifier(
    private val editText: TextInputEditText,
    private val fragment: BaseAddEditAddressFragment
) : (Suggestion) -> Unit {
    override fun invoke(suggestion: Suggestion) {
        editText.setText(suggestion.text)
        fragment.viewModel.saveEvents.onNext(suggestion)
    }
}
