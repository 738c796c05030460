package at.upstream.digitalvoucher.response

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

/**
 * List of all available vouchers.
 */
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class VouchersResponse(
    /** Page result object. */
    val pageResult: PageResult,
    /** List of all available vouchers. */
    val vouchers: List<Voucher> = listOf()
)
