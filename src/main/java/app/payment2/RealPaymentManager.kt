/*
 * Implements PaymentManager on top of PaymentApi and converts every response into app models
 * through mapper objects. The Rx endpoints are converted by private Function singletons passed to
 * Single.map. The suspend endpoints run inside BaseManager's safeApiCall and are unwrapped with
 * getOrThrow before mapping, so a failure reaches the coroutine caller as an exception. The only
 * state is the injected API and the Moshi instance handed to BaseManager.
 */
package app.payment2

import javax.inject.Named
import javax.inject.Inject
import at.upstream.salsa.api.services.base.BaseManager
import at.upstream.salsa.api.services.entities.payment.ApiAvailablePaymentOptionsResponse
import at.upstream.salsa.api.services.entities.payment.ApiPaymentOptionPreparation
import at.upstream.salsa.api.services.entities.payment.ApiPaymentOptionsResponse
import at.upstream.salsa.api.services.entities.payment.ApiPaymentResponse
import at.upstream.salsa.api.services.entities.payment.ApiPersistPaymentOption
import at.upstream.salsa.api.services.mappers.payment.ApiPaymentBrandMapper
import at.upstream.salsa.api.services.mappers.payment.ApiPaymentOptionMapper
import at.upstream.salsa.api.services.mappers.payment.ApiPaymentOptionsResponseMapper
import at.upstream.salsa.api.services.mappers.payment.ApiPaymentResponseMapper
import at.upstream.salsa.api.services.mappers.payment.ApiPreparedPaymentOptionMapper
import at.upstream.salsa.api.services.mappers.payment.AvailablePaymentOptionMapper
import at.upstream.salsa.models.payment.PaymentBrand
import app.payment.AvailablePaymentOption
import app.payment.Card
import app.payment.PaymentOption
import app.payment.PaymentOptionsBundle
import app.payment.PaymentVerification
import app.payment.PreparedPaymentOption
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class RealPaymentManager @Inject constructor(@Named("salsa") moshi: Moshi, private val paymentApi: PaymentApi) :
    BaseManager(moshi),
    PaymentManager {

    /**
     * Errors from the API Single pass through untouched, because map only runs on success.
     */
    override fun getEnabledPaymentOptions(): Single<List<AvailablePaymentOption>> =
        paymentApi.getEnabledPaymentOptions().map(AvailableOptionsMapper)

    override fun getPaymentOptions(): Single<PaymentOptionsBundle> =
        paymentApi.getPaymentOptions().map(OptionsResponseMapper)

    /**
     * The Completable is returned as is, with no mapping or error handling added.
     */
    override fun deletePaymentOption(id: String): Completable =
        paymentApi.deletePaymentOption(id)

    /**
     * safeApiCall wraps the Response and getOrThrow turns a failed call into an exception. The
     * sales channel is always sent as "APP".
     */
    override suspend fun preparePaymentOption(paymentBrand: PaymentBrand): PreparedPaymentOption =
        safeApiCall {
            // The brand is converted to its API form before being wrapped in the preparation body.
            paymentApi.preparePaymentOption(
                ApiPaymentOptionPreparation(ApiPaymentBrandMapper.toApiPaymentOptionBrand(paymentBrand), salesChannel = "APP"),
            )
        }
            .getOrThrow()
            .let { with(ApiPreparedPaymentOptionMapper) { it.mapPreparedPaymentOption() } }

    /**
     * A stateless object implementing Rx Function lets one instance serve every map call.
     */
    private object OptionsResponseMapper : Function<ApiPaymentOptionsResponse, PaymentOptionsBundle> {
        override fun apply(it: ApiPaymentOptionsResponse) = with(ApiPaymentOptionsResponseMapper) { it.mapPaymentOptionsResponse() }
    }

    /**
     * The Boolean is wrapped in ApiPersistPaymentOption and sent as the request body.
     */
    override fun persistPaymentOption(id: String, persistPaymentOption: Boolean): Single<PaymentVerification> =
        paymentApi.persistPaymentOption(id, ApiPersistPaymentOption(persistPaymentOption))
            .map(PaymentResponseMapper)

    private object PaymentResponseMapper : Function<ApiPaymentResponse, PaymentVerification> {
        override fun apply(it: ApiPaymentResponse) = with(ApiPaymentResponseMapper) { it.mapPaymentResponse() }
    }

    private object AvailableOptionsMapper :
        Function<ApiAvailablePaymentOptionsResponse, List<AvailablePaymentOption>> {
        /**
         * Each entry of enabledPaymentOptions is mapped in order, and an empty list gives an empty
         * result.
         */
        override fun apply(
            response: ApiAvailablePaymentOptionsResponse,
        ) = response.enabledPaymentOptions.map { with(AvailablePaymentOptionMapper) { it.mapAvailablePaymentOption() } }
    }

    /**
     * Posts to the option's verifications path and maps the returned API option to a PaymentOption
     * once getOrThrow succeeds.
     */
    override suspend fun verifyPaymentOption(paymentOptionId: String): PaymentOption =
        safeApiCall { paymentApi.createVerification(paymentOptionId) }
            .getOrThrow()
            .let { with(ApiPaymentOptionMapper) { it.mapPaymentOption() } }

    override suspend fun postSaferPay(
        url: String,
        card: Card,
    ): String =
        safeApiCall {
            // Holder, number, expiry month, expiry year and cvc must all be non-null, because each
            // !! throws NullPointerException while the arguments are built. Only redirectUrl is
            // kept from the response.
            paymentApi.postSaferPay(
                url = url,
                holderName = card.holder!!,
                cardNumber = card.number!!,
                expMonth = card.expiryMonth!!,
                expYear = card.expiryYear!!,
                verificationCode = card.cvc!!,
                fromAjax = true,
            )
        }
            .getOrThrow()
            .redirectUrl
}
