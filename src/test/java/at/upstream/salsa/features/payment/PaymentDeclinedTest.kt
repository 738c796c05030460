/*
 * Walks a card payment from the order summary. The summary starts PaymentMethodsActivity, whose
 * view models receive a VISA choice and a new card, and its result is handed back to the summary
 * by hand. Submitting then starts PayUnityActivity, whose result is handed back the same way, and
 * the test waits for a dialog that shows "f1". A second test stops at the card form and checks
 * that a three-digit code enables its action.
 */
package at.upstream.salsa.features.payment

import androidx.lifecycle.ViewModelProvider
import at.upstream.salsa.CheckoutSteps
import at.upstream.salsa.R
import at.upstream.salsa.StandInShop
import at.upstream.salsa.models.payment.PaymentBrand
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** Payment: the summary's order is paid with the chosen method; the stand-in declines it and the app says so. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PaymentDeclinedTest {

    @Before
    fun servers() {
        StandInShop.start()
    }

    @After
    fun stop() {
        CheckoutSteps.close()
        StandInShop.stop()
    }

    @Test
    fun thePaymentIsDeclined() {
        val shop = CheckoutSteps.openSummary()
        val picker = CheckoutSteps.started(shop, PaymentMethodsActivity::class.java)
        val methods = CheckoutSteps.open(PaymentMethodsActivity::class.java, picker.intent)
        // The brand is chosen on the view model rather than by a tap. The card form's fragment
        // appears only afterwards, hence the settle below.
        ViewModelProvider(CheckoutSteps.fragment<SelectPaymentMethodFragment>(methods)!!)[SelectPaymentMethodViewModel::class.java].onPaymentBrandSelected(PaymentBrand.VISA)
        // a new card, entered in the card form
        CheckoutSteps.settle { CheckoutSteps.fragment<AddNewCreditCardFragment>(methods) != null }
        with(ViewModelProvider(CheckoutSteps.fragment<AddNewCreditCardFragment>(methods)!!)[AddNewCreditCardViewModel::class.java]) {
            onCardholderNameChanged("Anna Berger")
            onCardNumberChanged("4111111111111111")
            onExpiryDateChanged("12/29")
            onCvcChanged("125")
            onSubmit()
        }
        CheckoutSteps.settle { methods.isFinishing }
        // Activities that Robolectric builds separately pass no result to one another, so the
        // picker's result code and intent are delivered here to the summary's pending request.
        shadowOf(shop).receiveResult(picker.intent, shadowOf(methods).resultCode, shadowOf(methods).resultIntent)
        CheckoutSteps.settle { CheckoutSteps.shown(shop).contains("s2") }
        CheckoutSteps.click(shop, R.id.submitButton)
        val pay = CheckoutSteps.started(shop, PayUnityActivity::class.java)
        val payUnity = CheckoutSteps.open(PayUnityActivity::class.java, pay.intent)
        // PayUnityActivity finishes on its own; the test waits for that before forwarding its
        // result in the same way.
        CheckoutSteps.settle { payUnity.isFinishing }
        shadowOf(shop).receiveResult(pay.intent, shadowOf(payUnity).resultCode, shadowOf(payUnity).resultIntent)
        // the card-payment SDK's stand-in declines; the summary asks the shop server, which refuses the payment
        CheckoutSteps.settle { ShadowDialog.getLatestDialog()?.isShowing == true && CheckoutSteps.shown(ShadowDialog.getLatestDialog()).contains("f1") }
        // The latest dialog is read again here, so it must still be the one that the settle above
        // found.
        assertTrue(CheckoutSteps.shown(ShadowDialog.getLatestDialog()).toString(), CheckoutSteps.shown(ShadowDialog.getLatestDialog()).contains("f1"))
    }

    @Test
    fun aThreeDigitSecurityCodeCompletesTheCardForm() {
        val shop = CheckoutSteps.openSummary()
        val picker = CheckoutSteps.started(shop, PaymentMethodsActivity::class.java)
        val methods = CheckoutSteps.open(PaymentMethodsActivity::class.java, picker.intent)
        ViewModelProvider(CheckoutSteps.fragment<SelectPaymentMethodFragment>(methods)!!)[SelectPaymentMethodViewModel::class.java].onPaymentBrandSelected(PaymentBrand.VISA)
        CheckoutSteps.settle { CheckoutSteps.fragment<AddNewCreditCardFragment>(methods) != null }
        with(ViewModelProvider(CheckoutSteps.fragment<AddNewCreditCardFragment>(methods)!!)[AddNewCreditCardViewModel::class.java]) {
            onCardholderNameChanged("Anna Berger")
            onCardNumberChanged("4111111111111111")
            onExpiryDateChanged("12/29")
            onCvcChanged("123")
            // Asserted straight after onCvcChanged with no settle, so the state must already
            // reflect the code when the call returns. onSubmit is never called in this test.
            assertTrue(observeUiState().value.toString(), observeUiState().value.isActionEnabled)
        }
    }
}
