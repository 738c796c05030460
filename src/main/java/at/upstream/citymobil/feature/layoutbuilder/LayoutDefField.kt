/*
 * Moshi-mapped description of one layout field; the declared defaults (minLength -1, maxLength
 * Int.MAX_VALUE, readOnly true, empty fieldOptions) fill any of those properties the JSON omits.
 */
package at.upstream.citymobil.feature.layoutbuilder

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutDefField(
    val id: Int,
    val name: String,
    val fieldType: String,
    val sendToServer: Boolean = false,
    val description: String,
    val placeholder: String?,
    val required: Boolean = false,
    val minLength: Int = -1,
    val maxLength: Int = Int.MAX_VALUE,
    val confirm: Boolean = false,
    val readOnly: Boolean = true,
    val validateFormat: String?,
    val validationText: String?,
    val url: String?,
    val validateEqualityWithName: String?,
    val fieldOptions: List<FieldOption> = listOf()
)
