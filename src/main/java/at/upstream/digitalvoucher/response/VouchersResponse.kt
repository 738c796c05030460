package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass

/**
 * List of all available vouchers.
 */
@JsonClass(generateAdapter = true)
data class VouchersResponse(
    /** Page result object. */
    val pageResult: PageResult,
    /** List of all available vouchers. */
    val vouchers: List<Voucher> = listOf()
)
