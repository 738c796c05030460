/*
 * Holds a list of ZipCode entries read from the JSON member "zipCodes".
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ZipCodeResponse(val zipCodes: List<ZipCode>)
