/*
 * Five nullable fields; the adapter maps longitude to the JSON key long.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class Location(
        val address: String?,
        val zipCode: String?,
        val city: String?,
        val lat: Double?,
        val longitude: Double?,
)
