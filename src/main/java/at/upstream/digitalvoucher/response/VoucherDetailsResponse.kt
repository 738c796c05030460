package at.upstream.digitalvoucher.response

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

/**
 * More details of the voucher.
 */
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class VoucherDetailsResponse(
    /** More details of the voucher. */
    val voucher: VoucherDetails
)
