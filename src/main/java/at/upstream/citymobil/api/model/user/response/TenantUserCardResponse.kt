/*
 * Wraps a single UserCard under the JSON key tenantUserCard; the property type is non-null.
 */
package at.upstream.citymobil.api.model.user.response

import at.upstream.citymobil.api.model.user.model.cardtype.UserCard
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TenantUserCardResponse(val tenantUserCard: UserCard)
