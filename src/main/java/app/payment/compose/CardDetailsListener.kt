/*
 * Declares the callbacks a card details form uses to report entered values and confirmation.
 */
package app.payment.compose

interface CardDetailsListener {

    fun setSavePaymentMethod(savePaymentMethod: Boolean)

    fun setCvc(cvc: String)

    fun setCardholderName(cardholderName: String)

    fun setExpiryDate(expiryDate: String)

    fun setCardNumber(cardNumber: String)

    fun onConfirm()
}
