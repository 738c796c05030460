package at.upstream.salsa.features.address

import com.google.android.material.textfield.TextInputEditText
import app.ticket.Suggestion

class ErrorEventNotifier(
    private val editText: TextInputEditText,
    private val fragment: BaseAddEditAddressFragment
) : (Suggestion) -> Unit {
    override fun invoke(p1: Suggestion) {
        // The text is set before the event, so subscribers see the picked item.
        editText.setText(p1.text)
        fragment.viewModel.errorEvents.onNext(p1)
    }
}
