/*
 * Declares one Retrofit GET endpoint that fetches the terms as an RxJava Single.
 */
package api

import at.upstream.citymobil.api.model.terms.TermsResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface TermsApi {
    @GET("terms-service/terms")
    fun getTerms(): Single<TermsResponse>
}
