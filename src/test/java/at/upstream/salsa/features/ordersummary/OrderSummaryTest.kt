/*
 * Drives the checkout through CheckoutSteps to the order summary and waits until the summary
 * starts PaymentMethodsActivity. It then checks the texts shown for the cart's two tickets and
 * their total.
 */
package at.upstream.salsa.features.ordersummary

import at.upstream.salsa.CheckoutSteps
import at.upstream.salsa.StandInShop
import at.upstream.salsa.features.payment.PaymentMethodsActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The order summary: the cart's two tickets with their sum, and the payment method is asked for. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OrderSummaryTest {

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
    fun sumsTheCartAndAsksForThePaymentMethod() {
        val shop = CheckoutSteps.openSummary()
        CheckoutSteps.started(shop, PaymentMethodsActivity::class.java)
        // containsAll needs each listed string as a whole shown text, not as part of one.
        val summary = CheckoutSteps.shown(shop)
        // 2.40 + 79.00
        assertTrue(summary.toString(), summary.containsAll(listOf("Single ticket adult", "Youth pass", "€81.40", "R2 €81.40")))
    }
}
