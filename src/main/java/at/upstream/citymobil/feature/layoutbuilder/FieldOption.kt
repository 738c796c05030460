/*
 * Id and name pair for a form field option; both default to empty strings.
 */
package at.upstream.citymobil.feature.layoutbuilder

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FieldOption(
    val id: String = "",
    val name: String = ""
)
