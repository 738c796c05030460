/*
 * Retrofit interface declaring the payment HTTP endpoints, whose relative paths resolve against
 * the Retrofit base URL. Listing, deleting and persisting use RxJava Single or Completable, while
 * preparing, verifying and the card post are suspend functions. Those suspend functions return a
 * Retrofit Response, so a non-2xx status comes back as a value rather than being thrown.
 */
package app.payment2

import at.upstream.salsa.api.services.entities.payment.ApiAvailablePaymentOptionsResponse
import at.upstream.salsa.api.services.entities.payment.ApiPaymentOptionPreparation
import at.upstream.salsa.api.services.entities.payment.ApiPaymentOptionsResponse
import at.upstream.salsa.api.services.entities.payment.ApiPaymentResponse
import at.upstream.salsa.api.services.entities.payment.ApiPersistPaymentOption
import at.upstream.salsa.api.services.entities.payment.ApiPreparedPaymentOption
import at.upstream.salsa.api.services.entities.payment.ApiSaferpayResponse
import at.upstream.salsa.api.services.entities.price.ApiPaymentOption
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface PaymentApi {
  @GET("enabled-payment-options")
  fun getEnabledPaymentOptions(): Single<ApiAvailablePaymentOptionsResponse>

  /**
   * The embed query parameter is part of the relative path, so every call sends it with no
   * argument.
   */
  @GET("payment-options?embed=expressCheckoutPaymentOption")
  fun getPaymentOptions(): Single<ApiPaymentOptionsResponse>

  @POST("payment-options")
  suspend fun preparePaymentOption(@Body body: ApiPaymentOptionPreparation): Response<ApiPreparedPaymentOption>

  /**
   * Retrofit URL-encodes the id into the path. The Completable only signals completion, because no
   * body is read.
   */
  @DELETE("payment-options/{id}")
  fun deletePaymentOption(@Path("id") id: String): Completable

  /**
   * The id here fills a payments path, unlike createVerification, whose id names a payment option.
   */
  @POST("payments/{id}/verifications")
  fun persistPaymentOption(
    @Path("id") id: String,
    @Body persistPaymentOption: ApiPersistPaymentOption
  ): Single<ApiPaymentResponse>

  @POST("payment-options/{paymentOptionId}/verifications")
  suspend fun createVerification(@Path("paymentOptionId") paymentOptionId: String): Response<ApiPaymentOption>

  @FormUrlEncoded
  @POST
  suspend fun postSaferPay(
    @Url url: String,
    @Field("HolderName") holderName: String,
    @Field("CardNumber") cardNumber: String,
    @Field("ExpMonth") expMonth: String,
    @Field("ExpYear") expYear: String,
    @Field("VerificationCode") verificationCode: String,
    @Field("FromAjax") fromAjax: Boolean,
  ): Response<ApiSaferpayResponse>
}
