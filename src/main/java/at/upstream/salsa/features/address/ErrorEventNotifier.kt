package at.upstream.salsa.features.address

import com.google.android.material.textfield.TextInputEditText
import picker.PickerItem

class ErrorEventNotifier(
    private val editText: TextInputEditText,
    private val fragment: BaseAddEditAddressFragment
) : (PickerItem) -> Unit {
    override fun invoke(p1: PickerItem) {
        // The text is set before the event, so subscribers see the picked item.
        editText.setText(p1.text)
        fragment.viewModel.errorEvents.onNext(p1)
    }
}
