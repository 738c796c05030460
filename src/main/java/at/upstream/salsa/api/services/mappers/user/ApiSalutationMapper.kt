/*
 * Maps the salutation constants MISTER, MISSUS and OTHER by name in both directions.
 * ApiAddressMapper and ApiUserMapper call it for addresses and users.
 */
package at.upstream.salsa.api.services.mappers.user

import app.address.Salutation as ApiSalutation
import app.address.Salutation
object ApiSalutationMapper {

    /**
     * The when has no else branch, so a new salutation constant fails compilation here until both
     * functions handle it.
     */
    fun toApi(salutation: Salutation): ApiSalutation =
        when (salutation) {
            Salutation.MISTER -> ApiSalutation.MISTER
            Salutation.MISSUS -> ApiSalutation.MISSUS
            Salutation.OTHER -> ApiSalutation.OTHER
        }

    fun toDomain(salutation: ApiSalutation): Salutation =
        when (salutation) {
            ApiSalutation.MISTER -> Salutation.MISTER
            ApiSalutation.MISSUS -> Salutation.MISSUS
            ApiSalutation.OTHER -> Salutation.OTHER
        }
}
