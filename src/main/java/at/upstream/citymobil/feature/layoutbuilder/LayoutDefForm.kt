/*
 * Describes one named form and its field definitions, read from JSON.
 */
package at.upstream.citymobil.feature.layoutbuilder

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutDefForm(
        val name : String,
        val fields : List<LayoutDefField>
)
