/*
 * Holds five optional text fields describing a traffic notice attribute; every field defaults to
 * null.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class TrafficInfoAttribute(
        val reason:String? = null,
        val location:String? = null,
        val station:String? = null,
        val status:String? = null,
        val towards:String? = null
) : Serializable
