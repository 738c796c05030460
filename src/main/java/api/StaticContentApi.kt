package api

import at.upstream.citymobil.api.model.staticcontentservice.ContactDetailsResponse
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerResponse
import gf.x_2
import retrofit2.http.GET

/**
 * Parameterless GETs whose relative paths resolve against the Retrofit base URL.
 */
interface StaticContentApi {

    @GET("static/mobility-partners")
    fun getMobilityPartners(): x_2<MobilityPartnerResponse>

    @GET("static/contact-details")
    fun getContactDetails(): x_2<ContactDetailsResponse>

}
