/*
 * Customer model read through Moshi; its helpers check profile completeness and build a login name
 * from the name fields or the first tenant user.
 */
package at.upstream.api.beam.user.model

import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class Customer(
    var id: Long?,
    var firstname: String? = null,
    var lastname: String? = null,
    var birthdate: LocalDate? = null,
    val customerType: CustomerType? = null,
    val tenant: Tenant? = null,
    val tenantUsers: List<TenantUser> = emptyList(),
    val customerAddresses: List<CustomerAddress>? = emptyList(),
    val status: String? = null,
    val paymentToken: String? = null
) {
    /**
     * True only when the first address exists and reports its required fields filled; a null or
     * empty address list gives false.
     */
    fun hasAddress(): Boolean = this.customerAddresses?.firstOrNull()?.isRequiredFieldsFilled() == true

    /**
     * Empty strings count as missing names.
     */
    fun areRequiredFieldsFilled(): Boolean = this.firstname.isNullOrEmpty().not() &&
        this.lastname.isNullOrEmpty().not() && this.birthdate != null

    // Falls back to the first tenant user's username when no name is set
    fun buildLoginName(): String =
        "${this.firstname ?: ""} ${this.lastname ?: ""}".ifBlank { this.firstTenantUser?.username ?: "" }.trim()

    val firstTenantUser: TenantUser?
        get() = this.tenantUsers.firstOrNull()
}
