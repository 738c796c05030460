/*
 * Wraps a single redemption returned by the API under "redemption".
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RedemptionResponse(val redemption: Redemption)
