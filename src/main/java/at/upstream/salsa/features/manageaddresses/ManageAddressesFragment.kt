/*
 * Lists the user's addresses and lets the user add, edit, delete and restore them. The view
 * model's address state feeds an Epoxy controller and switches the empty-state and add-button
 * views. The controller's callbacks lead back into the view model, into navigation to the edit
 * screen, or into deletion. Deletion calls the user repository directly; on success the user is
 * reloaded and a snackbar offers undo. Undo sends the deleted address back to the server without
 * its id and then reloads again. A failure in either server call opens a dialog that tells a
 * missing connection apart from any other error.
 */
package at.upstream.salsa.features.manageaddresses

import at.upstream.salsa.base.ViewBindingFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import at.upstream.salsa.api.services.entities.user.ApiAddress
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.databinding.SalsaFragmentManageAddressesBinding
import at.upstream.salsa.features.address.BaseAddEditAddressFragment.AddressEditEvent
import at.upstream.salsa.features.manageaddresses.epoxy.ManageAddressController
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ErrorUtil
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.salsa.util.createAddressArgsForUser
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class ManageAddressesFragment : Hilt_ManageAddressesFragment<SalsaFragmentManageAddressesBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentManageAddressesBinding
        get() = SalsaFragmentManageAddressesBinding::inflate

    private val viewModel: ManageAddressViewModel by viewModels()

    @Inject
    lateinit var salsaUserRepository: UserRepository // Used to delete and restore addresses on the server.

    /**
     * Does nothing if the view model has no current user yet, because the edit arguments are built
     * from that user. The address is null when adding.
     */
    private fun navigateToAddressEdit(addressType: AddressEditEvent, address: ApiAddress? = null) {
        val user = viewModel.currentUser ?: return

        findNavController().navigate(
            at.upstream.salsa.R.id.action_to_edit_address,
            createAddressArgsForUser(user, addressType, address)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitleRes(R.string.manage_addresses_title)

        // Triggers the user load. The same call also serves as the refresh action and runs again
        // after a delete or a restore.
        viewModel.observeUser()

        // Add and edit both open the same edit destination. Only edit passes the tapped address.
        val epoxyController = ManageAddressController(
            onRefreshUserClicked = { viewModel.observeUser() },
            onRefreshTicketsClicked = { viewModel.refreshTickets() },
            onAddAddressClicked = { type: AddressEditEvent -> navigateToAddressEdit(type) },
            onEditAddressClicked = { type: AddressEditEvent, address: ApiAddress -> navigateToAddressEdit(type, address) },
            onDeleteAddressClicked = ::deleteAddress
        )

        binding.list.setController(epoxyController)

        binding.button.setOnClickListener { navigateToAddressEdit(AddressEditEvent.MAIN) }

        viewDisposables += viewModel.addressesState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource: Resource<AddressData> ->
                epoxyController.resource = resource
                val addressData = resource.value
                val secondAddressId = addressData?.userAddress?.id
                // The empty layout and the add button are shown whenever userAddress has no id.
                // This includes the case where resource.value is null. evnoBexAddress plays no
                // part in this choice.
                if (secondAddressId == null) {
                    binding.llAddressEmpty.setVisible()
                    binding.llAddButton.setVisible()
                } else {
                    binding.llAddressEmpty.setGone()
                    binding.llAddButton.setGone()
                }
            }
    }

    private fun deleteAddress(address: ApiAddress) {
        // Requires address.id to be set. The non-null assertion throws before any request is made
        // if the id is missing.
        viewDisposables += salsaUserRepository
            .deleteAddress(address.id!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showUndoSnackbar(address) },
                { throwable: Throwable ->
                    Timber.d(throwable)
                    // ErrorUtil detects an unknown-host error, which gets the no-connection
                    // message. Every other error shows the generic message, and OK only dismisses
                    // the dialog.
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(
                            if (ErrorUtil.isUnknownHostError(throwable))
                                R.string.error_no_connection
                            else
                                R.string.error_generic
                        )
                        .setPositiveButton(R.string.ok) { _, _ -> }
                        .show()
                }
            )
    }

    private fun showUndoSnackbar(address: ApiAddress) {
        // Reloads the user so the list reflects the deletion while the undo snackbar is still on
        // screen.
        viewModel.observeUser()
        SnackbarUtil.show(
            requireView(),
            R.string.address_deleted
        ) { restoreAddress(address) }
    }

    private fun restoreAddress(address: ApiAddress) {
        // Restoring sends a user object that carries only this address as evnoBexAddress, with its
        // id set to null. On success the user is reloaded so the list shows the address again.
        viewDisposables += salsaUserRepository
            .updateUserOnServer(ApiUser(evnoBexAddress = address.copy(id = null)))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewModel.observeUser() },
                { throwable: Throwable ->
                Timber.d(throwable)
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(
                        if (ErrorUtil.isUnknownHostError(throwable))
                            R.string.error_no_connection
                        else
                            R.string.error_generic
                    )
                    .setPositiveButton(R.string.ok) { _, _ -> }
                    .show()
                }
            )
    }
}
