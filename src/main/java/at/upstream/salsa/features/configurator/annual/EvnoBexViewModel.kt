/*
 * Keeps the state that the annual ticket configurator screens share and wraps the backend calls
 * they need. The step, product data, price, proof of age and the loading and submitting flags live
 * in BehaviorSubjects, so a screen that subscribes later still gets the latest value.
 * checkOrderAllowed turns the server's answer into an Int, fetchProofOfAge reduces its response to
 * one flag, and fetchEvnoBexPhoto hands the raw response on.
 */
package at.upstream.salsa.features.configurator.annual

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.api.services.entities.price.ApiPrice
import at.upstream.salsa.api.services.entities.subscription.ApiEvnoBexPhotoResponse
import at.upstream.salsa.api.services.entities.subscription.ApiCheckIfOrderAllowedRequest
import at.upstream.salsa.features.configurator.ProductData
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ErrorUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import org.threeten.bp.OffsetDateTime
import retrofit2.Response
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.error.codes.ApiServerErrorCode
import java.net.HttpURLConnection

@HiltViewModel
class EvnoBexViewModel @Inject constructor(
    private val salsaApi: SalsaApi,
) : ViewModel() {

    /**
     * Created empty, so subscribers get nothing until the first value is pushed; the same holds
     * for the next three subjects.
     */
    val configuratorStepSubject: BehaviorSubject<EvnoBexConfiguratorFragment.FragmentType> = BehaviorSubject.create()

    val productDataSubject: BehaviorSubject<ProductData> = BehaviorSubject.create()

    /**
     * The price half is nullable, so a payment variant can be published with no price.
     */
    val priceSubject: BehaviorSubject<Pair<EvnoBexConfiguratorFragment.PaymentVariant, ApiPrice?>> = BehaviorSubject.create()

    val proofOfAgeSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Both flags start at false, so a new subscriber gets false at once.
     */
    val isLoadingSubject = BehaviorSubject.createDefault(false)
    val isSubmittingSubject = BehaviorSubject.createDefault(false)

    fun checkOrderAllowed(validFrom: OffsetDateTime): Single<Int> {
        // 204 is passed through as is, every other outcome becomes a string resource with the reason
        return salsaApi.checkEvnoBexOrderAllowed(ApiCheckIfOrderAllowedRequest(validFrom))
            .map { response ->
                when (response.code()) {
                    // The status code 204 itself is returned, and callers must tell it apart from
                    // the resource ids that the other branches give.
                    HttpURLConnection.HTTP_NO_CONTENT -> response.code()
                    HttpURLConnection.HTTP_BAD_REQUEST -> mapServerError(response)
                    else -> R.string.annual_ticket_order_check_failed
                }
            }
    }

    private fun mapServerError(response: Response<Any>): Int {
        val error = ErrorUtil.parseResponseError(response)
        // If the body yields no parsed error, the safe calls give null and the generic message is
        // used, just as for any code not listed.
        return when (error?.error?.code) {
            ApiServerErrorCode.PENDING_TRANSMISSIONS -> R.string.error_pending_transmissions
            ApiServerErrorCode.EXISTING_SUBSCRIPTION -> R.string.error_existing_subscription
            ApiServerErrorCode.OVERLAPPING_ANNUAL_TICKET -> R.string.error_overlapping_annual_ticket
            else -> R.string.annual_ticket_order_check_failed
        }
    }

    fun fetchProofOfAge(): Single<Boolean> {
        return salsaApi.getProofOfAgePresence().map { it.proofOfAgePresent }
    }

    fun fetchEvnoBexPhoto(): Observable<Response<ApiEvnoBexPhotoResponse>> {
        return salsaApi.getEvnoBexUserPhoto()
    }
}
