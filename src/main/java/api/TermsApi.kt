package api

import at.upstream.citymobil.api.model.terms.TermsResponse
import gf.x_2
import retrofit2.http.GET

/**
 * Relative path, resolved against the Retrofit base URL.
 */
interface TermsApi {
    @GET("terms-service/terms")
    fun getTerms(): x_2<TermsResponse>
}
