/*
 * Holds one redemption: id, activation time, optional redemption time, code and QR code, marked
 * for a Moshi JSON adapter.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class Redemption(
    val id: String,
    val activatedAt: OffsetDateTime,
    val redeemedAt: OffsetDateTime?,
    val code: String,
    val qrCode: String
)
