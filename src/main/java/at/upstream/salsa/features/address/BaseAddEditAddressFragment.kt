package at.upstream.salsa.features.address

import android.os.Bundle
import app.address.Salutation
import at.upstream.salsa.api.services.entities.user.ApiAddress
import at.upstream.salsa.base.BaseFragment

/**
 * Base of the shop's address forms (EditAddressFragment, ChangeAddressFragment,
 * AddRemainingAddressFragment). Holds which address a form edits and the arguments that open it.
 */
abstract class BaseAddEditAddressFragment : BaseFragment() {

    /** Which of the user's addresses the edit form changes. */
    enum class AddressEditEvent {
        MAIN,
        INVOICE,
        ANNUAL_TICKET,
    }

    /** Which address of an order or invoice the change form picks ("addressType" argument). */
    enum class AddressType {
        BILLING,
        DELIVERY,
        INVOICE,
    }

    companion object {
        const val ARG_ADDRESS_EDIT_EVENT = "addressEditEvent"
        const val ARG_ADDRESS = "address"
        const val ARG_SALUTATION = "salutation"
        const val ARG_GIVEN_NAME = "givenName"
        const val ARG_SURNAME = "surname"

        /** Arguments of the edit form for [address] (null: a new address) of the given kind. */
        fun createArguments(addressType: AddressEditEvent, address: ApiAddress?): Bundle =
            Bundle().apply {
                putString(ARG_ADDRESS_EDIT_EVENT, addressType.name)
                putParcelable(ARG_ADDRESS, address)
            }

        /** As [createArguments], with the name the form starts with. */
        fun createArgumentsWithName(
            salutation: Salutation,
            givenName: String,
            surname: String,
            addressType: AddressEditEvent,
            address: ApiAddress?,
        ): Bundle = createArguments(addressType, address).apply {
            putString(ARG_SALUTATION, salutation.name)
            putString(ARG_GIVEN_NAME, givenName)
            putString(ARG_SURNAME, surname)
        }
    }
}
