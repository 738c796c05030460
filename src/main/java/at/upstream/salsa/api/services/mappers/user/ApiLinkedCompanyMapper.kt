/*
 * Converts only from API to domain, building LinkedCompany by copying id, employee number and
 * group company id unchanged.
 */
package at.upstream.salsa.api.services.mappers.user

import at.upstream.salsa.api.services.entities.user.ApiLinkedCompany
import user.LinkedCompany

object ApiLinkedCompanyMapper {

    fun toDomain(apiLinkedCompany: ApiLinkedCompany): LinkedCompany =
        LinkedCompany(
            id = apiLinkedCompany.id,
            employeeNumber = apiLinkedCompany.employeeNumber,
            groupCompanyId = apiLinkedCompany.groupCompanyId,
        )
}
