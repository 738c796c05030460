/*
 * Mutable JSON model holding one optional time flag, null by default.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Taxi(
    var time: Boolean? = null
)
