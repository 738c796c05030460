/*
 * Immutable display state for one stored payment option, with expiry and masked number text.
 */
package app.payment.compose

import androidx.annotation.DrawableRes

data class PaymentOptionUiState(
    val id: String,
    @DrawableRes val icon: Int,
    val title: String,
    val validUntil: String,
    val maskedPan: String,
    val maskedPanDescription: String,
)
