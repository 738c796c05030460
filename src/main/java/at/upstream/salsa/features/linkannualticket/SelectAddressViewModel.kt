/*
 * Keeps the registration handed over by SelectAddressActivity and forwards its merge request to
 * SalsaApi, returning the Completable unchanged.
 */
package at.upstream.salsa.features.linkannualticket

import androidx.lifecycle.ViewModel
import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.api.services.entities.subscription.ApiMergeProfilesRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject
import registration.AnnualTicketRegistration

@HiltViewModel
class SelectAddressViewModel @Inject constructor(
    private val salsaApi: SalsaApi
) : ViewModel() {

    /**
     * Set by the activity in onCreate; null if the intent lacked the extra.
     */
    var registerResponse: AnnualTicketRegistration? = null

    /**
     * Adds no scheduling; the caller picks subscribeOn and observeOn.
     */
    fun mergeProfiles(request: ApiMergeProfilesRequest): Completable {
        return salsaApi.mergePtNovaProfiles(request)
    }
}
