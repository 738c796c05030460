/*
 * Pairs a required PageResult with a required list of RedemptionWithVoucherExcerpt for JSON
 * conversion through Moshi.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class HistoryRedemptionResponse(
        val pageResult: PageResult,
        val redemptions: List<RedemptionWithVoucherExcerpt>
)
