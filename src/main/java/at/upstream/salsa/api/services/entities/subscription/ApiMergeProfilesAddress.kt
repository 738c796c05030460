/*
 * Holds three optional address values, each defaulting to null; as a plain class, its equality is
 * by identity.
 */
package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
class ApiMergeProfilesAddress(
    val businessPartnerId: String? = null,
    val addressId: String? = null,
    val validFrom: LocalDate? = null
)
