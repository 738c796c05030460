/*
 * Holds one user card record as mutable nullable properties, each defaulting to null, which
 * UserCardJsonAdapter reads from and writes to JSON.
 */
package at.upstream.citymobil.api.model.user.model.cardtype

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Makes Moshi use the generated UserCardJsonAdapter rather than reflection.
 */
@JsonClass(generateAdapter = true)
data class UserCard(
    var id: Long? = null,
    var tagId: String? = null,
    var issuingStatus: String? = null,
    var extUser: String? = null,
    var extPassword: String? = null,
    var extContractId: String? = null,
    var cardTypeId: Long? = null,
    var validFrom: Date? = null,
    var createdAt: Date? = null,
    var validTo: Date? = null,
    var tenantUserId: Long? = null,
    var cardType: CardType? = null,
    var maskedPan: String? = null,
    var financialInstitution: String? = null
)
