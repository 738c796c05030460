/*
 * One group company link with its id, employee number and company id, none of them optional.
 */
package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiLinkedCompany(
    val id: String,
    val employeeNumber: String,
    val groupCompanyId: String
)
