/*
 * Holds the forms list with its status and two version numbers. version falls back to -1 when
 * absent.
 */
package at.upstream.citymobil.feature.layoutbuilder

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllFormsResponse(
    val status: String,
    val version: Int = -1,
    val forms: List<LayoutDefForm>,
    val form_version: Int
)
