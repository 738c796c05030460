/*
 * Groups the stored payment options with the optional favorite.
 */
package app.payment

data class PaymentOptionsBundle(
    val paymentOptions: List<PaymentOption>,
    val favoritePaymentOption: FavoritePaymentOption?
)
