/*
 * Declares two body-less Retrofit GET endpoints, for mobility partners and contact details, each
 * returned as an RxJava Single of the decoded response.
 */
package api

import at.upstream.citymobil.api.model.staticcontentservice.ContactDetailsResponse
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface StaticContentApi {

    @GET("static/mobility-partners")
    fun getMobilityPartners(): Single<MobilityPartnerResponse>

    @GET("static/contact-details")
    fun getContactDetails(): Single<ContactDetailsResponse>

}
