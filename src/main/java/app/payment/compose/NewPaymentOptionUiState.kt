/*
 * Immutable display state for one addable payment brand entry, with an enable flag.
 */
package app.payment.compose

import androidx.annotation.DrawableRes
import at.upstream.salsa.models.payment.PaymentBrand

data class NewPaymentOptionUiState(
    val isEnabled: Boolean,
    @DrawableRes val icon: Int,
    val title: String,
    val brand: PaymentBrand,
)
