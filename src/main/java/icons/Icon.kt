package icons

import androidx.annotation.DrawableRes
import at.upstream.digitalvoucher.R

/** A voucher category's icon (Category.icon), with the drawable the cards and details show. */
enum class Icon(@DrawableRes val resId: Int) {
    Culture(R.drawable.ic_voucher_category_culture),
    Food(R.drawable.ic_voucher_category_food),
    Leisure(R.drawable.ic_voucher_category_leisure),
    Shopping(R.drawable.ic_voucher_category_shopping),
}
