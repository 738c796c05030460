/*
 * Retrofit endpoints for the user's group-company links: POST creates a link, DELETE removes one
 * by id, and GET lists them all.
 */
package app.zensavik

import at.upstream.salsa.api.services.entities.user.ApiCompanyLinkRequest
import at.upstream.salsa.api.services.entities.user.ApiLinkedCompaniesResponse

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ZensaVikApi {

    /**
     * The body carries the group company id, employee number and birthdate.
     */
    @POST("dvp/my/group-company-links")
    suspend fun linkCompany(
        @Body data: ApiCompanyLinkRequest,
    ): Response<ResponseBody>

    /**
     * The id fills the {id} path segment.
     */
    @DELETE("dvp/my/group-company-links/{id}")
    suspend fun unlinkCompany(
        @Path("id") id: String,
    ): Response<ResponseBody>

    @GET("dvp/my/group-company-links")
    suspend fun getLinkedCompanies(): Response<ApiLinkedCompaniesResponse>
}
