/*
 * The three payment flows; @Keep stops code shrinkers from removing or renaming them.
 */
package at.upstream.citymobil.feature.salsa.ui.payment

import androidx.annotation.Keep

@Keep
enum class PaymentOptionMode {
    REGISTER, PAY, VERIFY
}
