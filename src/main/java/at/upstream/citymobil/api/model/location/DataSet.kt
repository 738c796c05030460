/*
 * Holds one data set's code, its name, and an optional description and colour code.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataSet(val code: String, val name: String, val description: String?, val colorCode: String?)
