/*
 * Top-level definition holding the list of forms; the list may be null.
 */
package at.upstream.citymobil.feature.layoutbuilder

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutDefRoot(
        val forms : List<LayoutDefForm>?
)
