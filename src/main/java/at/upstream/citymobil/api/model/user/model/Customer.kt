/*
 * Moshi-serialized customer record whose helpers build a display name and check whether the
 * profile and the first address are complete.
 */
package at.upstream.citymobil.api.model.user.model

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
    val customerStatuses: List<CustomerStatus> = emptyList(),
    val status: String? = null,
    val paymentToken: String? = null
) {

    fun getFirstTenantUser(): TenantUser? = tenantUsers.firstOrNull()

    fun buildLoginName(): String {
        // With firstname "Ann" and lastname null this yields "Ann " and trims to "Ann"; with both
        // null the text " " is blank, so the first tenant user's username, or "", is used.
        return "${firstname ?: ""} ${lastname ?: ""}"
            .ifBlank { getFirstTenantUser()?.username ?: "" }
            .trim()
    }

    fun hasAddress(): Boolean {
        // Only the first address is checked; a null or empty list gives false.
        return customerAddresses?.firstOrNull()?.isRequiredFieldsFilled() ?: false
    }

    fun isRequiredFieldsFilled(): Boolean =
        !firstname.isNullOrEmpty() &&
                !lastname.isNullOrEmpty() &&
                birthdate != null
}
