/*
 * Wraps one redemption together with its voucher, under "redemption".
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RedemptionWithVoucherResponse(val redemption: RedemptionWithVoucher)
