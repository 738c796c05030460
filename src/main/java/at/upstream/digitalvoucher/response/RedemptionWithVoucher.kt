/*
 * Holds a redemption's id, activation time, optional redemption time, code, QR code and its
 * VoucherDetails, marked for a Moshi adapter.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class RedemptionWithVoucher(
    val id: String,
    val activatedAt: OffsetDateTime,
    val redeemedAt: OffsetDateTime?,
    val code: String,
    val qrCode: String,
    val voucher: VoucherDetails
)
