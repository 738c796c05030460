/*
 * Wraps the required list of DataField entries under dataFields.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormData(
    val dataFields: List<DataField>,
)
