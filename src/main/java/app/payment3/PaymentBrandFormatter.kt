/*
 * Turns payment brands and stored payment options into what the UI shows (icon resources, brand
 * names, digit and expiry labels) and into checkout PaymentMethod objects, reading strings through
 * the application Context. NewPaymentOptionsUseCase uses isCardBrand and isRedirectBrand to decide
 * which brands it offers. Each brand switch sends UNSUPPORTED to failUnsupported, so callers must
 * drop that brand first.
 */
package app.payment3

import android.content.Context
import android.view.View
import at.upstream.interfaces.checkout.PaymentMethod
import at.upstream.salsa.models.payment.PaymentBrand
import at.upstream.salsa.resources.R
import app.payment.PaymentOption
import app.payment.SelectedPaymentOption
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class PaymentBrandFormatter @Inject constructor(@ApplicationContext private val context: Context) {
    fun getBrandIconRes(paymentBrand: PaymentBrand): Int {
        return when (paymentBrand) {
            PaymentBrand.VISA -> R.drawable.B
            PaymentBrand.MASTER -> R.drawable.z
            PaymentBrand.DINERS -> R.drawable.x
            PaymentBrand.AMEX -> R.drawable.w
            PaymentBrand.EPS -> R.drawable.y
            PaymentBrand.PAYPAL -> R.drawable.A
            // SEPA_DEBIT has no icon: View.NO_ID is returned, so a caller must check for it before
            // using the value as a drawable.
            PaymentBrand.SEPA_DEBIT -> View.NO_ID
            PaymentBrand.UNSUPPORTED -> failUnsupported()
        }
    }

    /**
     * Gives an empty string when there are no last four digits; otherwise the digits are formatted
     * into R.string.u2.
     */
    fun getIdentifierLabel(paymentOption: PaymentOption): String {
        val last4 = paymentOption.last4Digits
        return if (last4.isNullOrBlank()) "" else context.getString(R.string.u2, last4)
    }

    fun getHolderLabel(paymentOption: PaymentOption): String {
        val last4 = paymentOption.last4Digits
        return if (last4.isNullOrBlank()) "" else context.getString(R.string.t, last4)
    }

    fun getBrandName(paymentBrand: PaymentBrand): String {
        return when (paymentBrand) {
            PaymentBrand.VISA -> context.getString(R.string.s2)
            PaymentBrand.MASTER -> context.getString(R.string.q2)
            PaymentBrand.DINERS -> context.getString(R.string.o2)
            PaymentBrand.AMEX -> context.getString(R.string.n2)
            PaymentBrand.EPS -> context.getString(R.string.p2)
            PaymentBrand.PAYPAL -> context.getString(R.string.r2)
            PaymentBrand.SEPA_DEBIT -> context.getString(R.string.J2)
            PaymentBrand.UNSUPPORTED -> failUnsupported()
        }
    }

    /**
     * Gives an empty string if the month or year is missing. For example, month 3 and year 2025
     * give "03/25", which is then formatted into R.string.w2.
     */
    fun getExpiryText(paymentOption: PaymentOption): String {
        val month = paymentOption.expMonth ?: return ""
        val year = paymentOption.expYear ?: return ""

        // `2022` to `22`
        val twoDigitYear = year.toString().let {
            it.substring(it.length - 2, it.length)
        }
        val date = "%02d".format(month) + "/" + twoDigitYear
        return context.getString(R.string.w2, date)
    }

    /**
     * Card brands are offered for any purpose, and these redirect brands only for paying.
     * SEPA_DEBIT and UNSUPPORTED are in neither list, so they are never offered as new options.
     */
    fun isRedirectBrand(paymentBrand: PaymentBrand): Boolean =
        paymentBrand in listOf(PaymentBrand.PAYPAL, PaymentBrand.EPS)

    fun isCardBrand(paymentBrand: PaymentBrand): Boolean =
        paymentBrand in listOf(PaymentBrand.VISA, PaymentBrand.MASTER, PaymentBrand.DINERS, PaymentBrand.AMEX)

    fun toPaymentMethod(paymentMethod: SelectedPaymentOption): PaymentMethod {
        // Only a tokenized selection carries a registrationId; any other selection gets a null
        // token.
        val token = (paymentMethod as? SelectedPaymentOption.TokenizedPaymentMethod)?.paymentOption?.registrationId
        // PaymentMethod.Type needs a constant with the brand's exact name, or valueOf throws
        // IllegalArgumentException.
        val type = PaymentMethod.Type.valueOf(paymentMethod.paymentBrand.name)
        val name = getBrandName(paymentMethod.paymentBrand)
        return when (paymentMethod.paymentBrand) {
            // A missing last-four value becomes an empty string, and a missing expiry month or
            // year becomes 0.
            PaymentBrand.VISA, PaymentBrand.MASTER, PaymentBrand.DINERS, PaymentBrand.AMEX ->
                PaymentMethod.Card(
                    token,
                    type,
                    name,
                    paymentMethod.last4Digits.orEmpty(),
                    paymentMethod.expMonth ?: 0,
                    paymentMethod.expYear ?: 0
                )
            PaymentBrand.EPS -> PaymentMethod.Eps(token, type, name)
            PaymentBrand.PAYPAL -> PaymentMethod.PayPal(token, type, name)
            PaymentBrand.SEPA_DEBIT -> PaymentMethod.SepaDebit(token, type, name, paymentMethod.last4Digits.orEmpty())
            PaymentBrand.UNSUPPORTED -> failUnsupported()
        }
    }

    /**
     * Throws IllegalStateException. Its Nothing return type lets it stand as a branch of any when.
     */
    fun failUnsupported(): Nothing = error("Should be filtered out")
}
