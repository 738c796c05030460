/*
 * Holds a redemption's id, activation time, optional redemption time and its Voucher, marked for a
 * Moshi adapter.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class RedemptionWithVoucherExcerpt(
    val id: String,
    val activatedAt: OffsetDateTime,
    val redeemedAt: OffsetDateTime?,
    val voucher: Voucher
)
