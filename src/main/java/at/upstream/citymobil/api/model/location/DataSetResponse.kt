/*
 * Wraps the list of data sets found under the dataSets key.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataSetResponse(val dataSets: List<DataSet>)
