/*
 * Holds ten request properties, each nullable with null as its default so any subset can be set by
 * name; @JsonClass(generateAdapter = true) ties it to a Moshi adapter class.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class LinkMobilityServiceRequest(
    val cardNumber: String? = null,
    val tagId: String? = null,
    val issuingStatus: String? = null,
    val extUser: String? = null,
    val extPassword: String? = null,
    val extContractId: String? = null,
    val cardTypeId: Long? = null,
    val validFrom: Date? = null,
    val validTo: Date? = null,
    val tenantUserId: Long? = null
)
