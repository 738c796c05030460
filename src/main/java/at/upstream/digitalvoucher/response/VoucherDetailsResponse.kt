package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass

/**
 * More details of the voucher.
 */
@JsonClass(generateAdapter = true)
class VoucherDetailsResponse(
    /** More details of the voucher. */
    val voucher: VoucherDetails
)
