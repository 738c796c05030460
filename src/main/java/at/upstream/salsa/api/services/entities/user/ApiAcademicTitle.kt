/*
 * Pairs an id with a title; both are required because neither has a default.
 */
package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAcademicTitle(
    val id: String,
    val title: String
)
