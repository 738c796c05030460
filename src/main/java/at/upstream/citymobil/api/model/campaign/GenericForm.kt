/*
 * Holds a form's field list plus an optional title and submit text.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenericForm(val formFields: List<FormField>, val title: String? = null,
val submitText: String? = null)
