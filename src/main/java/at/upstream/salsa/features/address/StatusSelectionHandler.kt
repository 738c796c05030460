package at.upstream.salsa.features.address

import app.address.Salutation
import picker.PickerItem

class StatusSelectionHandler(
    private val fragment: BaseAddEditAddressFragment
  ) : (PickerItem) -> Unit {
    /**
     * Salutation.valueOf throws IllegalArgumentException for a code with no matching constant.
     */
    override fun invoke(p1: PickerItem) =
        fragment.viewModel.setCountry(Salutation.valueOf(p1.code))
}
