/*
 * Builds the address list from a Resource of AddressData. A stale or failed resource without data
 * yields a single loading or retry row. Otherwise the main address card comes first, followed by a
 * section gated by the ticket flag. That section shows its own loading or retry row, shows nothing
 * when the flag is not true, and otherwise shows the second address card or an add button. Each
 * row forwards its clicks to the constructor callbacks with the matching AddressEditEvent.
 */
package at.upstream.salsa.features.manageaddresses.epoxy

import at.upstream.salsa.api.services.entities.user.ApiAddress
import at.upstream.salsa.features.address.BaseAddEditAddressFragment.AddressEditEvent
import at.upstream.salsa.features.manageaddresses.AddressData
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.epoxyField
import com.airbnb.epoxy.EpoxyController

class ManageAddressController(
    private val onRefreshUserClicked: () -> Unit,
    private val onRefreshTicketsClicked: () -> Unit,
    private val onAddAddressClicked: (AddressEditEvent) -> Unit,
    private val onEditAddressClicked: (AddressEditEvent, ApiAddress) -> Unit,
    private val onDeleteAddressClicked: (ApiAddress) -> Unit,
) : EpoxyController() {

    var resource: Resource<AddressData> by epoxyField()

    override fun buildModels() {
        when (val value = resource) {
            is Resource.StaleResource -> if (value.value == null) {
                LoadingModel().id("loading").addTo(this)
                return
            }

            is Resource.ErrorResource -> if (value.value == null) {
                RetryErrorModel(onRefreshUserClicked).id("error").addTo(this)
                return
            }

            else -> {
            }
        }

        // Stale or error resources that still hold data fall through to here and render that data.
        val addressData = resource.value ?: return

        addressData.userAddress?.let { address ->
            AddressOverviewItemModel()
                .id("main")
                .address(address)
                .onRowClicked {
                    onEditAddressClicked(AddressEditEvent.MAIN, address)
                }
                .titleRes(R.string.N)
                .name(addressData.name)
                .addTo(this)
        }

        // Inside run, this and value refer to the flag resource, so adding models needs
        // this@ManageAddressController, and the when subject named value is out of scope.
        addressData.hasNeedForEvnoBexAddress.run {
            when {
                this is Resource.StaleResource -> if (value == null) {
                    LoadingModel().id("loading_annual").addTo(this@ManageAddressController)
                    return
                }

                this is Resource.ErrorResource -> if (value == null) {
                    RetryErrorModel(onRefreshTicketsClicked).id("error_annual")
                        .addTo(this@ManageAddressController)
                    return
                }
            }

            // Anything but a true value, such as a loaded false, hides the whole second section.
            if (value != true) {
                return
            }
        }

        addressData.evnoBexAddress?.let { address ->
            AddressOverviewItemModel()
                .id("annual")
                .address(address)
                .onRowClicked {
                    onEditAddressClicked(AddressEditEvent.ANNUAL_TICKET, address)
                }
                .onItemClicked {
                    onDeleteAddressClicked(address)
                }
                .titleRes(R.string.I)
                .name(addressData.name)
                .addTo(this)
        } ?: AddAddressModel(R.string.K) {
            onAddAddressClicked(AddressEditEvent.ANNUAL_TICKET)
        }.id("annual_new").addTo(this)
    }

}
