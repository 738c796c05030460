/*
 * The body sent to redeem one voucher, carrying only its id.
 */
package at.upstream.digitalvoucher.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RedemptionRequest(val voucherId: String)
