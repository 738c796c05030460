package at.upstream.interfaces.checkout

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The payment method chosen at checkout, as handed back to the caller of the payment method
 * selection. [token] is set for a stored (tokenized) method and null for a new one; [type] has
 * the same constant names as the shop's payment brands.
 */
sealed class PaymentMethod : Parcelable {
    abstract val token: String?
    abstract val type: Type
    abstract val name: String

    enum class Type {
        VISA,
        MASTER,
        DINERS,
        AMEX,
        EPS,
        PAYPAL,
        SEPA_DEBIT,
        UNSUPPORTED,
    }

    @Parcelize
    data class Card(
        override val token: String?,
        override val type: Type,
        override val name: String,
        val last4Digits: String,
        val expMonth: Int,
        val expYear: Int,
    ) : PaymentMethod()

    @Parcelize
    data class Eps(
        override val token: String?,
        override val type: Type,
        override val name: String,
    ) : PaymentMethod()

    @Parcelize
    data class PayPal(
        override val token: String?,
        override val type: Type,
        override val name: String,
    ) : PaymentMethod()

    @Parcelize
    data class SepaDebit(
        override val token: String?,
        override val type: Type,
        override val name: String,
        val last4Digits: String,
    ) : PaymentMethod()
}
