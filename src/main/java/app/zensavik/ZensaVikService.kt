/*
 * Suspending operations to link, unlink and list companies; link and unlink return nothing, so
 * RealCompanyLinkManager reports their failures by throwing.
 */
package app.zensavik

import user.LinkedCompany

import org.threeten.bp.LocalDate

interface ZensaVikService {

    suspend fun linkCompany(
        groupCompanyId: String,
        employeeNumber: String,
        birthdate: LocalDate
    )

    suspend fun unlinkCompany(id: String)

    suspend fun getLinkedCompanies(): List<LinkedCompany>
}
