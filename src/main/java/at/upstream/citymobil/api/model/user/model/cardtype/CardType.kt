/*
 * Card type record that Moshi decodes through a generated adapter. Every property but
 * tenantUserCard is nullable, and all but description, name, id and paymentTokenRequired default
 * when their keys are absent.
 */
package at.upstream.citymobil.api.model.user.model.cardtype

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardType(
    val description: String?,
    val name: String?,
    val id: Long?,
    val isCardnumberRequired: Boolean? = null,
    val isExternalIdentRequired: Boolean? = null,
    val isExternalPwdRequired: Boolean? = null,
    val isIdentityCard: Boolean? = null,
    val permitsCar: Boolean? = null,
    val validTillRequired: Boolean? = null,
    val isPayment: Boolean? = null,
    val paymentTokenRequired: Boolean?,
    val tenantUserCard: List<UserCard?> = emptyList()
)
