package model

import androidx.annotation.StringRes
import at.upstream.digitalvoucher.R

/** How often a voucher may be redeemed, with the label the details show. */
enum class RedemptionInterval(@StringRes val labelRes: Int) {
    Once(R.string.voucher_interval_once),
    Daily(R.string.voucher_interval_daily),
    Weekly(R.string.voucher_interval_weekly),
    Monthly(R.string.voucher_interval_monthly),
}
