/*
 * Holds a tenant's user as read from JSON through a Moshi-generated adapter. Every property has a
 * default, so any key may be missing from the payload. Only enforcePwdChange and tenantTerms are
 * var, so they can change after parsing, and customerId defaults to an empty string rather than
 * null.
 */
package at.upstream.citymobil.api.model.user.model

import at.upstream.citymobil.api.model.user.model.cardtype.UserCard
import at.upstream.citymobil.api.model.user.model.vehicle.Vehicle
import com.squareup.moshi.JsonClass

/**
 * A user belonging to a tenant.
 */
@JsonClass(generateAdapter = true)
data class TenantUser(
    val id: Long = 0L,
    val firstname: String? = null,
    val lastname: String? = null,
    val username: String? = null,
    val notificationEmail: String? = null,
    val password: String? = null,
    val isActive: Boolean = false,
    val tenant: Tenant? = null,
    val notificationMSISDN: String? = null,
    val vehicles: List<Vehicle> = emptyList(),
    val tenantUserCards:List<UserCard> = emptyList(),
    val tenantUserPaymentOptions:List<UserCard> = emptyList(),
    val subscriptions:List<Any> = emptyList(),
    var enforcePwdChange: Boolean? = null,
    val status:String? = null,
    var tenantTerms:TenantTerms? = null,
    val refreshToken:String? = null,
    val customerId:String = ""
){
   companion object{
       const val ID_EMPTY = ""
   }
}
